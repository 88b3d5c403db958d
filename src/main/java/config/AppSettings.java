package config;

import app.shell.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

import app.core.startup.WebViewActivity;

/**
 * The app's settings, as this build ships them.
 */
public final class AppSettings {

    // Page view: the X5 view, or the system WebView
    public static boolean useX5 = true;

    // Start page; several addresses separated by commas are picked at random
    public static String startUrls = "https://example.com/";
    public static String homeUrl = "https://example.com/";
    public static String userAgent = "";
    public static boolean cacheEnabled = true;
    public static boolean allowLinks = true;
    // Characters of the addresses that stay in the app; empty keeps all links in the app
    public static String internalUrlKeywords = "";
    public static String customScript = "";
    public static boolean extraScriptDisabled = false;
    public static boolean includeOptionalScript = false;

    // Screen
    public static boolean fullscreen = false;
    public static String statusBarColor = "";
    public static String backgroundColor = "";
    // Empty: the screen turns freely
    public static String orientation = "";
    // False adds FLAG_SECURE to the window
    public static boolean secureFlag = true;
    public static boolean showFooter = true;
    public static boolean showSideBar = true;
    public static boolean disableFullscreenVideo = false;
    public static boolean showMenuOnFullscreen = true;

    // Splash, consent panel and start dialog
    public static boolean showWebView = true;
    public static boolean showLoading = true;
    public static boolean showLater = true;
    public static String agreementUrl = "https://example.com/agreement.html";
    public static String privacyUrl = "https://example.com/privacy.html";
    public static boolean showDialog = false;
    public static String dialogMessage = "";
    public static String dialogPositiveUrl = "";
    public static boolean dialogCancelable = true;

    // Page address asked for at start (support.PageLoader)
    public static boolean hasRequest = false;
    public static String requestUrl = "";
    public static boolean requestFlag = false;

    // Expiry and device check
    public static boolean checkDate = true;
    public static String dateTitle = "Update needed";
    public static String dateMessage = "This copy of the app can no longer be used on this device.";

    // Uploads and permissions: write storage, read storage, camera, microphone
    public static boolean useNativeUpload = true;
    public static String permissionList = "true,true,true,false";

    public static boolean promptOnExit = true;
    public static boolean backKeyNavigate = true;

    public static SharedPreferences prefs;

    // Closes the menu popup before a dialog takes the screen
    public static void prepareDialog(Activity activity) {
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).menuPopup.dismiss();
        }
    }

    public static void showMenuOptions(Activity activity) {
        prepareDialog(activity);
    }

    public static void saveBase64(String data, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }

    public static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName() + Build.SERIAL;
    }

    // Nothing here lets the app go on: the dialog can't be cancelled and its button closes the app
    public static void showUpdateDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ak), (dialog, which) -> activity.finish())
                .show();
    }
}
