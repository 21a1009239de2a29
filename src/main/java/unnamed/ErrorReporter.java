/*
 * Logs an exception with its stack trace under the ErrorReporter tag.
 */
package unnamed;

import android.util.Log;

public class ErrorReporter {

    public static void logException(Exception e) {
        Log.e("ErrorReporter", e.toString(), e);
    }
}
