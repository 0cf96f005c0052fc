package bundle.android.views.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows the given message.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        // The message is set in the constructor, so the dialog opens showing it.
        setMessage(message);
    }
}
