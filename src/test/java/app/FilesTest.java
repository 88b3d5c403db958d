/*
 * Robolectric tests for file handling in the web view activity: the file-input picker and what it
 * returns to the page, the all-files storage dialog, downloads from the page view and the footer,
 * data URLs saved through the script bridge, and the image long-press menu on both page views.
 * Each test starts the activity through AppTest.launch and calls listeners and results by hand.
 * AppTest.restore resets the shared settings afterwards.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.browser2.JsBridge;
import app.browser3.BrowserHelper;
import app.core.startup.StartupApplication;
import app.shell.R;
import config.AppSettings;
import runner.UrlRunnable;

public class FilesTest extends AppTest {
    static final String A = "http://127.0.0.1:8000/a.html";
    /**
     * Every value the chooser callback got, in order, null included; a new list for each test
     * instance.
     */
    final List<Object> received = new ArrayList<>();

    /** Opens the media picker as a page's file input does and picks one of its items. */
    void pick(int item) {
        // The chooser runs on the WebChromeClient the activity set on the system view, and the
        // callback records whatever the activity answers.
        WebChromeClient chrome = page().getWebChromeClient();
        chrome.onShowFileChooser(systemView(), value -> received.add(value), null);
        // The latest alert dialog is the media picker. The item index picks the source.
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(item);
    }

    /** The user allows all-files access on the settings screen. */
    void allowAllFiles() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Test
    public void chosenFilesReachThePageAndCancelGivesNull() {
        launch(A);
        Uri one = Uri.parse("content://files/1");
        Uri two = Uri.parse("content://files/2");
        pick(1);
        // Item 1 starts a content picker with request code 10000; a single data URI comes back to
        // the page as a one-element array.
        assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(one));
        pick(1);
        Intent both = new Intent();
        // Several files arrive as ClipData rather than data, and the page gets every item in
        // order.
        both.setClipData(new ClipData("files", new String[]{"*/*"}, new ClipData.Item(one)));
        both.getClipData().addItem(new ClipData.Item(two));
        activity.onActivityResult(10000, Activity.RESULT_OK, both);
        pick(1);
        // A cancelled pick still answers the page, with null, as the chooser callback must always
        // be called.
        activity.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        pick(0);
        // Item 0 starts the camera with request code 11; its OK result has no intent, and the page
        // gets the URI the activity prepared in cameraImageUri.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        pick(2);
        // Five picks give five values: one; one and two; null; the camera URI; and null from item
        // 2.
        assertEquals(5, received.size());
        assertArrayEquals(new Uri[]{one}, (Uri[]) received.get(0));
        assertArrayEquals(new Uri[]{one, two}, (Uri[]) received.get(1));
        assertNull(received.get(2));
        assertArrayEquals(new Uri[]{activity.cameraImageUri}, (Uri[]) received.get(3));
        assertNull(received.get(4));
    }

    @Test
    public void storagePermissionDialogLeadsToTheSettings() {
        launch(A);
        // Without all-files access, the check fails and shows a dialog with the R.string.as
        // message, whose positive button opens the all-files settings screen.
        assertFalse(activity.checkStoragePermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.as), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Code 1 is the request code PermissionChecker uses. The grant is kept in
        // storagePermissionGranted, and the check is asked again only once all-files access is
        // also given.
        activity.onRequestPermissionsResult(1, new String[]{"storage"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.storagePermissionGranted);
        allowAllFiles();
        assertTrue(activity.checkStoragePermission());
    }

    @Test
    public void pageViewDownloadsGoAsFarAsTheHiddenStringsTakeThem() throws InterruptedException {
        String file = "http://127.0.0.1:8000/file.zip";
        launch(A);
        // The page view's download listener gets a zip. The test polls until the page has loaded
        // the address written twice in a row, and then expects the R.string.bb toast.
        page().getDownloadListener().onDownloadStart(file, "agent", "", "application/zip", 10);
        assertTrue(await(() -> (file + file).equals(page().getLastLoadedUrl())));
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
        // A new launch with useX5 off builds the system WebView, so the same path is checked there
        // too.
        AppSettings.useX5 = false;
        launch(A);
        page().getDownloadListener().onDownloadStart(file, "agent", "", "application/zip", 10);
        assertTrue(await(() -> (file + file).equals(page().getLastLoadedUrl())));
    }

    @Test
    public void dispositionValueKeepsAllAfterTheFirstEqualsSign() {
        // The disposition value is split only at its first '=', so a filename that holds '=' stays
        // whole. Quotes and brackets are dropped, and the name is stored under the URL.
        BrowserHelper.putParam("http://127.0.0.1:8000/a.zip", "[attachment; filename=\"a=b.zip\"]");
        assertEquals("a=b.zip", BrowserHelper.params.get("http://127.0.0.1:8000/a.zip"));
    }

    @Test
    public void footerDownloadSavesTheServedBytes() throws Exception {
        byte[] served = "served bytes".getBytes("UTF-8");
        // A JDK HTTP server on a port the system picks (0) sends fixed bytes with an exact length,
        // so the progress has a known total.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
        File saved = null;
        try {
            launch(A);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
            // Mode 3 runs the footer download directly. While it runs, the footer shows, the first
            // button is off and the second on.
            new UrlRunnable(activity, activity, url, 3).run();
            assertEquals(View.VISIBLE, activity.footerView.getVisibility());
            assertFalse(activity.firstButton.isEnabled());
            assertTrue(activity.secondButton.isEnabled());
            // The dialog message is the R.string.ap text with the saved path after it, so
            // formatting with an empty argument gives the prefix to strip.
            String prefix = activity.getString(R.string.ap, "");
            assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(prefix)));
            saved = new File(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().substring(prefix.length()));
            assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
            // A known length makes the last progress text 100%.
            assertEquals("100%", activity.titleView.getText().toString());
        } finally {
            // The server is stopped and the file deleted even when an assertion fails.
            server.stop(0);
            if (saved != null) {
                saved.delete();
            }
        }
    }

    @Test
    public void dataUrlFromThePageIsSaved() throws Exception {
        launch(A);
        allowAllFiles();
        File saved = new File("target/saved-by-page.png");
        // The old file is removed first, so the bytes read back come from this run alone.
        saved.delete();
        JsBridge bridge = (JsBridge) page().getJavascriptInterface("");
        // down writes the data URL's base64 payload to the given path, and the file must hold
        // exactly those bytes.
        bridge.down("data:image/png;base64,iVBORw0KGgo=", saved.getPath());
        idle(10);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Files.readAllBytes(saved.toPath()));
        // A toast confirms the save and starts with the R.string.ar text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.ar, "")));
    }

    @Test
    public void imageLongPressOpensTheMenuAndItsItemsWork() {
        StartupApplication.enabled = true;
        launch(A);
        allowAllFiles();
        String image = "http://127.0.0.1:8000/cat.png";
        View view = systemView();
        // A system WebView here doesn't run its own long-press: the listener is called as it would
        View.OnLongClickListener longPress = shadowOf(view).getOnLongClickListener();
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, image));
        // A link hit returns false and opens no menu, leaving the press to the view; an image hit
        // opens the menu and consumes the press.
        assertFalse(longPress.onLongClick(view));
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(longPress.onLongClick(view));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.image_menu_title), shadowOf(menu).getTitle().toString());
        // Item 2 loads the image in the page, item 1 copies its address to the clipboard, item 0
        // opens the download footer and item 3 closes the menu.
        shadowOf(menu).clickOnItem(2);
        assertEquals(image, page().getLastLoadedUrl());
        // The long press is repeated before each item, to bring up a fresh menu.
        longPress.onLongClick(view);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(image, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress.onLongClick(view);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        longPress.onLongClick(view);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void systemViewUploadAndImageMenu() {
        // The same upload and menu paths run on the system WebView. There an image inside a link
        // (SRC_IMAGE_ANCHOR_TYPE) opens the menu, while a plain link still does not.
        AppSettings.useX5 = false;
        StartupApplication.enabled = true;
        launch(A);
        allowAllFiles();
        Uri one = Uri.parse("content://files/1");
        pick(1);
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, (Uri[]) received.get(0));
        String image = "http://127.0.0.1:8000/dog.png";
        View.OnLongClickListener longPress = shadowOf(systemView()).getOnLongClickListener();
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, image));
        assertFalse(longPress.onLongClick(systemView()));
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image));
        assertTrue(longPress.onLongClick(systemView()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(image, page().getLastLoadedUrl());
    }
}
