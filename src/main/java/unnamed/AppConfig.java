/*
 * Reads app settings that are stored as string resources, looking them up by name at run time.
 */
package unnamed;

import android.content.Context;

/**
 * Settings that ship with the app: each key names a string resource.
 */
public class AppConfig {

    public static final String APP_LINK = "app_link";
    public static final String RATE_LINK = "rate_link";
    public static final String UNLIMITED_LINK = "unlimited_link";
    public static final String UNLIMITED_PACKAGE = "unlimited_package";
    public static final String UNLIMITED_IMAGE = "unlimited_image";
    public static final String UNLIMITED_DESCRIPTION = "unlimited_description";

    public static String getString(Context context, String key) {
        // getIdentifier gives 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
