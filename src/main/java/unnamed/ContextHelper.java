/*
 * Forwards a permission check to ContextCompat, which gives PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ContextHelper {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
