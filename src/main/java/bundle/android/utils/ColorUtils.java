/*
 * Colour math, a missing-fields toast, and a permission gate for reading storage and, optionally,
 * for the camera.
 */
package bundle.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.wassabi.planotexas.R;

public class ColorUtils {

    /**
     * The colour with each RGB channel at 80%, alpha kept.
     */
    public static int getSecondaryColor(int color) {
        // Integer division truncates: a channel of 255 becomes 255*8/10 = 204, and a channel of 1
        // becomes 0.
        int red = (color >> 16 & 0xFF) * 8 / 10;
        int green = (color >> 8 & 0xFF) * 8 / 10;
        int blue = (color & 0xFF) * 8 / 10;
        // Alpha is masked straight from the input; each channel stays below 256 after scaling, so
        // the shifts cannot spill into a neighbour.
        return (color & 0xFF000000) | red << 16 | green << 8 | blue;
    }

    public static void showMissingFieldsMessage(Context context) {
        Toast.makeText(context, R.string.missing_fields, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs granted when the app may read storage (and use the camera, when camera), else denied.
     */
    public static void runWithPermission(Context context, Runnable granted, Runnable denied, boolean camera) {
        // Only checks the permissions and never asks the user, so denied runs whenever either
        // required permission is missing.
        if (isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && (!camera || isGranted(context, Manifest.permission.CAMERA))) {
            granted.run();
        } else {
            denied.run();
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
