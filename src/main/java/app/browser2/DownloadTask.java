/*
 * Saves a data URL's payload as a file, run as a Runnable built from a context, an optional file
 * name, the URL and an action code. run first requests storage permission where needed and builds
 * a file name from the URL's MIME type when none was given. It cuts the URL down to the part after
 * its first comma, checks that the path stays inside the target folder and writes the payload
 * there. If the name ends in a placeholder extension, the file is renamed by its detected type.
 * The user sees a toast for success and for each refusal or error, and a saved file goes to the
 * media scanner.
 */
package app.browser2;

import app.shell.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;

import app.files.HashUtil;
import media.MediaScanner;
import permission.PermissionChecker;
import config.AppSettings;
import util.ToastUtil;

public final class DownloadTask
  implements Runnable
{
  /**
   * Action code. run takes the same steps for 0 and for any other value.
   */
  public final int action;
  public final Context context;
  /**
   * Name to save under. An empty name makes run build one from the URL's MIME type.
   */
  public final String fileName;
  /**
   * Data URL whose text after the first comma is written to the file.
   */
  public final String url;

  public DownloadTask(Context context, String fileName, String url, int action)
  {
    this.action = action;
    this.context = context;
    this.fileName = fileName;
    this.url = url;
    emptyString();
  }

  public static String emptyString()
  {
    return "";
  }

  /**
   * Base64-decodes the input and picks out part of the decoded text. If any step throws, the input
   * is returned unchanged. One such case is a decoded text with no element at index 1 after the
   * split.
   */
  public static String decodeText(String encoded)
  {
    String text;
    try
    {
      byte[] bytes = Base64.decode(encoded, 0);
      Looper.getMainLooper();
      String decoded = new String(bytes);
      emptyString();
      doNothing2("", "");
      text = decoded.split("")[1];
    }
    catch (Exception decodeError)
    {
      emptyString();
      return encoded;
    }
    Collections.emptySet();
    emptyString();
    Locale.getDefault();
    emptyString();
    doNothing2("'", "'");
    String unescaped = text.replace("\\'", "'");
    Thread.currentThread();
    emptyString();
    doNothing2("", "");
    emptyString();
    doNothing2("\n", "\n");
    String withNewlines = unescaped.replace("", "\n");
    Executors.defaultThreadFactory();
    emptyString();
    Parcel.obtain();
    emptyString();
    doNothing2("", "");
    String result = withNewlines.replace("", "");
    Resources.getSystem();
    emptyString();
    return result;
  }

  public static void doNothing2(String first, String second)
  {
  }

  /**
   * Reports whether path, once made canonical, lies inside the folder that prefix names. Appending
   * "_" and taking the parent gives that folder whether or not prefix ends with a separator:
   * "/a/b/" and "/a/b/x" both give "/a/b". A trailing separator is then added so that "/a/bc"
   * cannot pass as inside "/a/b". For example, "/a/b/../c.png" becomes "/a/c.png" and is rejected.
   */
  private static boolean isInsideFolder(String prefix, String path) throws IOException
  {
    File base = new File(prefix + "_").getCanonicalFile().getParentFile();
    // With no parent there is no folder to compare against, so the path counts as outside.
    if (base == null)
    {
      return false;
    }
    String basePath = base.getPath();
    if (!basePath.endsWith(File.separator))
    {
      basePath = basePath + File.separator;
    }
    return new File(path).getCanonicalPath().startsWith(basePath);
  }

  @Override
  public final void run()
  {
    emptyString();
    doNothing2("", "");
    // StringDecoder produces every message, folder and permission string that the save steps use,
    // all up front, from decodeText results.
    String alphabet = StringDecoder.decode(decodeText(""));
    emptyString();
    doNothing2("", "");
    String namePrefix = StringDecoder.decode(decodeText(""));
    int action = this.action;
    emptyString();
    ViewConfiguration.getPressedStateDuration();
    String pathPrefix = StringDecoder.decode(decodeText(""));
    emptyString();
    doNothing2("", "");
    String outOfMemoryMessage = StringDecoder.decode(decodeText(""));
    emptyString();
    TimeUnit.values();
    String downloadDir = StringDecoder.decode(decodeText(""));
    emptyString();
    TimeUnit.values();
    emptyString();
    Runtime.getRuntime();
    String url = this.url;
    emptyString();
    emptyString();
    doNothing2("", "");
    String unsupportedMessage = StringDecoder.decode(decodeText(""));
    emptyString();
    Resources.getSystem();
    String extraPermission = StringDecoder.decode(decodeText(""));
    emptyString();
    doNothing2("", "");
    String fileName = this.fileName;
    emptyString();
    doNothing2("", "");
    String errorMessage = StringDecoder.decode(decodeText(""));
    Context context = this.context;
    emptyString();
    Executors.defaultThreadFactory();
    String permission = StringDecoder.decode(decodeText(""));
    emptyString();
    doNothing2(",", ",");
    emptyString();
    doNothing2("", "");
    String placeholderExtension = StringDecoder.decode(decodeText(""));
    switch (action)
    {
      case 0:
      {
        // A break out of this labeled block follows a toast. It skips the remaining steps but
        // still reaches the return below.
        save:
        {
          try
          {
            // Above Lollipop, a missing permission triggers a request for both permission strings.
            // The save goes on only if checkStoragePermission passes; otherwise run ends with no
            // toast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionChecker.check(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
              PermissionChecker.request((Activity) context, new String[]{extraPermission, permission});
            }
            if (((WebViewActivity) context).checkStoragePermission())
            {
              // An empty name is replaced by one built from the MIME type. For example,
              // "data:image/png;base64,..." is cut at ';' to "data:image/png" and then past the
              // colon to "image/png". A URL without ';' makes substring throw, and the outer catch
              // reports it with the error message.
              if (fileName.equals(""))
              {
                // MIME type of a data URL, between ':' and ';'
                String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType);
                // MimeTypeMap returns null for a type it does not know, and saving then stops with
                // the unsupported message.
                if (extension == null)
                {
                  ToastUtil.showToast(context, unsupportedMessage);
                  break save;
                }
                StringBuilder nameBuilder = new StringBuilder();
                Random random = new Random();
                StringBuilder randomPart = new StringBuilder(4);
                // Draws four characters with nextInt(36), so the alphabet must hold at least 36
                // characters or charAt throws into the outer catch. The name becomes the prefix,
                // the four characters, a dot and the extension, such as "png".
                for (int i = 0; i < 4; i++)
                {
                  randomPart.append(alphabet.charAt(random.nextInt(36)));
                }
                fileName = nameBuilder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                    .append(".").append(extension).toString();
              }
              // A name without a dot is refused with the unsupported message.
              if (fileName.contains("."))
              {
                // Keeps only the payload after the first comma. A URL with no comma is written
                // whole.
                if (url.contains(","))
                {
                  try
                  {
                    url = url.substring(url.indexOf(",") + 1);
                  }
                  catch (OutOfMemoryError e)
                  {
                    // The substring copy of a very large data URL can run out of memory. That case
                    // gets its own message, and nothing is saved.
                    ToastUtil.showToast(context, outOfMemoryMessage);
                    break save;
                  }
                }
                File dir = new File(downloadDir);
                if (!dir.exists())
                {
                  dir.mkdirs();
                }
                String path = pathPrefix + fileName;
                // Refuses names that would leave the target folder once resolved, such as ones
                // holding "../".
                if (!isInsideFolder(pathPrefix, path))
                {
                  ToastUtil.showToast(context, unsupportedMessage);
                  break save;
                }
                // The payload and target path go to AppSettings.saveBase64. The rename and media
                // scan below work on the file at that path.
                AppSettings.saveBase64(url, path);
                // A path ending in the placeholder extension is renamed to the extension that
                // HashUtil.detectExtension reports for the written file. path is updated so that
                // the toast and scan use the new name. replace swaps every occurrence of the
                // placeholder in the path, not only the last.
                if (path.endsWith(placeholderExtension))
                {
                  new HashUtil(context);
                  String renamed = path.replace(placeholderExtension, "." + HashUtil.detectExtension(new File(path)));
                  new File(path).renameTo(new File(renamed));
                  path = renamed;
                }
                // The success toast shows the saved path formatted into a string resource, and
                // then the file is passed to MediaScanner.
                ToastUtil.showToast(context, String.format(context.getString(R.string.ar), path));
                MediaScanner.scan(context, new File(path));
              }
              else
              {
                ToastUtil.showToast(context, unsupportedMessage);
              }
            }
          }
          catch (Exception e)
          {
            // Any exception in the steps above is reported with the generic error message. This
            // includes a failed cast of the context to Activity or WebViewActivity.
            ToastUtil.showToast(context, errorMessage);
          }
        }
        emptyString();
        return;
      }
      // Takes the same steps as case 0, line for line, with its own labeled block for the same
      // early exits.
      default:
      {
        save:
        {
          try
          {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionChecker.check(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
              PermissionChecker.request((Activity) context, new String[]{extraPermission, permission});
            }
            if (((WebViewActivity) context).checkStoragePermission())
            {
              if (fileName.equals(""))
              {
                // MIME type of a data URL, between ':' and ';'
                String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType);
                if (extension == null)
                {
                  ToastUtil.showToast(context, unsupportedMessage);
                  break save;
                }
                StringBuilder nameBuilder = new StringBuilder();
                Random random = new Random();
                StringBuilder randomPart = new StringBuilder(4);
                for (int i = 0; i < 4; i++)
                {
                  randomPart.append(alphabet.charAt(random.nextInt(36)));
                }
                fileName = nameBuilder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                    .append(".").append(extension).toString();
              }
              if (fileName.contains("."))
              {
                if (url.contains(","))
                {
                  try
                  {
                    url = url.substring(url.indexOf(",") + 1);
                  }
                  catch (OutOfMemoryError e)
                  {
                    ToastUtil.showToast(context, outOfMemoryMessage);
                    break save;
                  }
                }
                File dir = new File(downloadDir);
                if (!dir.exists())
                {
                  dir.mkdirs();
                }
                String path = pathPrefix + fileName;
                if (!isInsideFolder(pathPrefix, path))
                {
                  ToastUtil.showToast(context, unsupportedMessage);
                  break save;
                }
                AppSettings.saveBase64(url, path);
                if (path.endsWith(placeholderExtension))
                {
                  new HashUtil(context);
                  String renamed = path.replace(placeholderExtension, "." + HashUtil.detectExtension(new File(path)));
                  new File(path).renameTo(new File(renamed));
                  path = renamed;
                }
                ToastUtil.showToast(context, String.format(context.getString(R.string.ar), path));
                MediaScanner.scan(context, new File(path));
              }
              else
              {
                ToastUtil.showToast(context, unsupportedMessage);
              }
            }
          }
          catch (Exception e)
          {
            ToastUtil.showToast(context, errorMessage);
          }
        }
        emptyString();
        return;
      }
    }
  }
}
