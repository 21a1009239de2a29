/*
 * Requests one runtime permission; the answer comes back to the activity's
 * onRequestPermissionsResult with the same request code.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
