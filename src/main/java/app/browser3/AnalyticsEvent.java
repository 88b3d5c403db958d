package app.browser3;

/**
 * An event on the EventBus, received by WebViewActivity.message: type 33221 loads the URL in
 * payload, type 332341 tells that a video went fullscreen.
 */
public final class AnalyticsEvent {
    public final int type;
    public Object payload;

    public AnalyticsEvent(int type) {
        this.type = type;
    }
}
