/*
 * Drives the toolbar and exit paths of a launched activity: back, forward and the back key over a
 * hand-built history, typed addresses, home, the address field's focus handling, the exit prompt
 * or warning toast, and the menu popup. Results are read from the page view's shadow (last loaded
 * URL, reload count) and from the latest dialog or toast.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.PromptDialog;
import app.shell.R;
import config.AppSettings;

public class ToolbarTest extends AppTest {
    static final String A = "http://127.0.0.1:8000/a.html";
    static final String B = "http://127.0.0.1:8000/b.html";

    @Test
    public void backAndForwardButtonsAndBackKey() {
        launch(A);
        // History entries are pushed into the shadow by hand so back and forward have entries to
        // move between.
        page().pushEntryToHistory(A);
        activity.loadUrl(B);
        page().pushEntryToHistory(B);
        assertEquals(B, activity.x5WebView.getUrl());
        activity.backButton.performClick();
        assertEquals(A, activity.x5WebView.getUrl());
        // Back on the first entry, the back button drops to alpha 120.
        assertEquals(120, activity.backButton.getImageAlpha());
        activity.forwardButton.performClick();
        assertEquals(B, activity.x5WebView.getUrl());
        // With an entry behind it, the back key goes back instead of opening the exit prompt.
        activity.onBackPressed();
        assertEquals(A, activity.x5WebView.getUrl());
    }

    @Test
    public void typedAddressAndEnterLoadsIt() {
        launch(A);
        activity.urlInput.setText("127.0.0.1:8000/typed.html");
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://127.0.0.1:8000/typed.html", page().getLastLoadedUrl());
        // Blank input is ignored and the last load stays the typed page. An empty field sets the
        // search button to alpha 120.
        activity.urlInput.setText("  ");
        activity.searchButton.performClick();
        assertEquals("http://127.0.0.1:8000/typed.html", page().getLastLoadedUrl());
        activity.urlInput.setText("");
        assertEquals(120, activity.searchButton.getImageAlpha());
    }

    @Test
    public void homeLoadsTheStartPage() {
        launch(null);
        activity.loadUrl(B);
        activity.homeButton.performClick();
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls + "?"));
    }

    @Test
    public void addressFieldShowsTheShortTitleWhenLeftAndEmptiesForTyping() {
        launch(A);
        activity.urlInput.setText("x");
        activity.urlInput.requestFocus();
        assertEquals("", activity.urlInput.getText().toString());
        // The keyboard service's name is a hidden string: the listener sets the title, then gets
        // no service back.
        assertThrows(NullPointerException.class, () -> activity.urlInput.clearFocus());
        // This is the first 15 characters of A followed by "...".
        assertEquals("http://127.0.0...", activity.urlInput.getText().toString());
    }

    @Test
    public void exitPromptConfirmFinishesAndCancelStays() {
        launch(A);
        activity.onBackPressed();
        // With no history, back opens a PromptDialog whose d2 text is string an. A click on d1
        // leaves it closed with the activity running; after another back press, a click on e0
        // finishes the activity.
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.an), ((TextView) prompt.findViewById(R.id.d2)).getText().toString());
        prompt.findViewById(R.id.d1).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.e0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPromptTheFirstBackPressWarns() {
        AppSettings.promptOnExit = false;
        launch(A);
        // startTime is set to 0 before the press. The first press then shows toast b3 and the
        // activity keeps running.
        app.core.startup.WebViewActivity.startTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuPopupReloadsAndExits() {
        launch(A);
        activity.logoView.performClick();
        assertTrue(activity.menuPopup.isShowing());
        // e5 closes the popup and reloads the page once. e6 then opens a PromptDialog.
        activity.menuPopup.getContentView().findViewById(R.id.e5).performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertEquals(1, page().getReloadInvocations());
        activity.logoView.performClick();
        activity.menuPopup.getContentView().findViewById(R.id.e6).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
    }
}
