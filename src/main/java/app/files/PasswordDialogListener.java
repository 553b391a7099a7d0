/*
 * Dialog button listener that compares the typed text with the stored lock password and locks
 * folder order only when the two match exactly.
 */
package app.files;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solmevio.example2.Main2Activity;

public class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final Main2Activity activity;
    public final EditText input;
    public final int order;

    public PasswordDialogListener(Main2Activity activity, EditText input, int order) {
        this.activity = activity;
        this.input = input;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String entered = this.input.getText().toString();
        if (!entered.equals(activity.viewPrefs.getLockPassword())) {
            // A mismatch returns silently, with no message and no lock.
            return;
        }
        activity.lockFolder(order);
    }
}
