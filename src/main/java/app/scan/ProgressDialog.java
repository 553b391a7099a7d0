/*
 * Wraps the platform's indeterminate progress dialog in a fragment that shows the message given to
 * its constructor.
 */
package app.scan;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shown while the crop runs; it can't be cancelled, the crop dismisses it.
 */
public class ProgressDialog extends DialogFragment {
    public String message;

    public ProgressDialog(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fully qualified, because this class has the same simple name.
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        // Set on the fragment, which decides whether a back press may close the dialog it shows.
        setCancelable(false);
        return dialog;
    }
}
