/*
 * Checks a permission for this process's own pid and uid, returning the platform's granted or
 * denied code, and asks for permissions with the fixed request code 1.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * Run-time permissions. Requests use code 1, which onRequestPermissionsResult reads.
 */
public final class PermissionChecker {

    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
