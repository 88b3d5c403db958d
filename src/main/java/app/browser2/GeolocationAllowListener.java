/*
 * Handles the button that allows location in the geolocation prompt. The origin and the page's
 * callback are captured when the prompt is built, and the click grants that one origin.
 */
package app.browser2;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Allows the page's origin to use the location, and remembers it.
 */
public final class GeolocationAllowListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationAllowListener(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Allow is true, and retain is true so the grant is kept for the origin without asking
        // again; the dialog is not dismissed here.
        callback.invoke(origin, true, true);
    }
}
