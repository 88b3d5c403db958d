package compat;

import java.lang.reflect.Method;

/**
 * Library piece merged into BackgroundTask (kind 3): methods looked up once by reflection.
 */
public final class ReflectionCache {
    public static Method withFlagMethod;
    public static Method fallbackMethod;
}
