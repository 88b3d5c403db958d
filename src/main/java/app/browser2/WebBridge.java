/*
 * JavaScript bridge for one BrowserView: page scripts call its annotated methods to open a link
 * menu, report a value that switches a global flag, or open an image. Calls arrive off the UI
 * thread, so work on views is posted to the activity's UI thread.
 */
package app.browser2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.JavascriptInterface;

import java.util.Collections;

import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;

public final class WebBridge
{
  public final BrowserView browserView;

  public WebBridge(BrowserView browserView)
  {
    this.browserView = browserView;
    marker();
  }

  public static String marker()
  {
    return "p57zpnhd8nn4uden92v_kop7c2d68rh384";
  }

  public static void touch(String first, String second)
  {
  }

  /** Decodes Base64 text, keeps the part after the separator and unescapes it. */
  public static String decode(String encoded)
  {
    String part;
    try
    {
      SystemClock.uptimeMillis();
      byte[] bytes = Base64.decode(encoded, 0);
      String text = new String(bytes);
      marker();
      touch("b\u01d6\u0111", "b\u01d6\u0111");
      // The decoded text is split on a fixed separator and only the piece after the first
      // separator is kept; without one, the catch returns the input unchanged.
      String[] parts = text.split("b\u01d6\u0111");
      Runtime.getRuntime();
      part = parts[1];
    }
    catch (Exception e)
    {
      marker();
      return encoded;
    }
    Resources.getSystem();
    marker();
    touch("\\'", "\\'");
    marker();
    Parcel.obtain();
    String unescaped = part.replace("\\'", "'");
    marker();
    Collections.emptySet();
    marker();
    Looper.getMainLooper();
    // Escaped newlines become real ones and escaped carriage returns are removed.
    String withNewlines = unescaped.replace("\\n", "\n");
    System.nanoTime();
    marker();
    touch("\\r", "\\r");
    marker();
    VelocityTracker.obtain();
    String result = withNewlines.replace("\\r", "");
    System.currentTimeMillis();
    marker();
    return result;
  }

  @JavascriptInterface
  public void down(String url, String title)
  {
    Context context = this.browserView.context;
    ((WebViewActivity)context).runOnUiThread(new LinkMenuListener(context, title, url, 0));
    marker();
  }

  @JavascriptInterface
  public void getSource(String source)
  {
    marker();
    touch("w7vxpTMjf9tKaPXtlVVvn3jYeVZTlrLO", "w7vxpTMjf9tKaPXtlVVvn3jYeVZTlrLO");
    String first = decode("w7vxpTMjf9tKaPXtlVVvn3jYeVZTlrLO");
    // A source equal to the first decoded value sets the flag to true; one equal to the second
    // sets it to false, since first.equals(source) is false in that branch; any other value leaves
    // the flag unchanged.
    if (!first.equals(source))
    {
      marker();
      touch("x5bDucSVYseWxJFmYWxzZWLHlsSRZWbEgQ==", "x5bDucSVYseWxJFmYWxzZWLHlsSRZWbEgQ==");
      if (decode("x5bDucSVYseWxJFmYWxzZWLHlsSRZWbEgQ==").equals(source))
        StartupApplication.enabled = first.equals(source);
    }
    else
    {
      StartupApplication.enabled = first.equals(source);
    }
    marker();
  }

  @JavascriptInterface
  public void openImage(String url)
  {
    marker();
  }
}
