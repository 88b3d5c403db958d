/*
 * Answers the activity's dialogs, with the mode fixed at construction choosing the action. Clicks
 * in mode 1 open the all-files access settings, mode 3 starts the camera or a file picker, and
 * mode 5 closes the activity. Cancelling in mode 2 asks for storage permission. Both paths may
 * clear the activity's permissionDialog reference.
 */
package app.browser;

import app.shell.R;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.core.startup.WebViewActivity;
import permission.PermissionChecker;

/**
 * Dialog listener of the activity, by mode: 0 the all-files dialog cancelled, 1 open the
 * all-files settings screen, 2 the storage dialog cancelled (ask for the permission), 3 an item
 * of the media picker (camera, files, cancel), 4 the exit prompt cancelled, 5 the exit prompt
 * confirmed.
 */
public final class AttachmentClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final WebViewActivity activity;
    public final int mode;

    public AttachmentClickListener(WebViewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1:
                // The package URI opens this app's own entry in the settings screen.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                activity.permissionDialog = null;
                break;
            case 3:
                // Item 0: an empty MediaStore image row is inserted first, so the camera has a URI
                // to write into; the result arrives with request code 11.
                if (which == 0) {
                    activity.cameraImageUri = activity.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
                    activity.startActivityForResult(camera, 11);
                } else if (which == 1) {
                    Intent files = new Intent(Intent.ACTION_GET_CONTENT);
                    files.addCategory(Intent.CATEGORY_OPENABLE);
                    files.setType("*/*");
                    files.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(Intent.createChooser(files, activity.getString(R.string.at)), 10000);
                } else {
                    // Any other item, such as the picker's cancel entry, answers the page's
                    // pending file callbacks.
                    activity.cancelFileCallbacks();
                }
                break;
            case 5:
                dialog.dismiss();
                activity.finish();
                break;
            // Modes 0, 2, 3 and 4 reach here only for mode 0, 2 and 4 clicks, which just close the
            // dialog.
            default:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only mode 2 asks for the permission; every mode forgets the dialog.
        if (mode == 2) {
            PermissionChecker.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
        activity.permissionDialog = null;
    }
}
