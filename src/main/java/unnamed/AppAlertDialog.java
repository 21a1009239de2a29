/*
 * An AlertDialog subclass made through its nested Builder, which creates the dialog in its own
 * constructor; setView configures that instance and create returns it unchanged.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class AppAlertDialog extends AlertDialog {

    AppAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final AppAlertDialog dialog;

        public Builder(Context context) {
            dialog = new AppAlertDialog(context);
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public AppAlertDialog create() {
            // Every call returns the same dialog, not a new one.
            return dialog;
        }
    }
}
