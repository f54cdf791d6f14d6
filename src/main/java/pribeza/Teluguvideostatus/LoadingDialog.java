/*
 * A ProgressDialog given its message at construction; showing and dismissing are left to the
 * caller.
 */
package pribeza.Teluguvideostatus;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog showing one message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
