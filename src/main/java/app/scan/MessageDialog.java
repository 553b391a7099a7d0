/*
 * Builds a plain alert from fields set in the constructor: a title, a message and one button whose
 * label comes from a string resource id.
 */
package app.scan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A message with a title and one button that closes it.
 */
public class MessageDialog extends DialogFragment {
    public int buttonText;
    public String message;
    public String title;
    public boolean closable;

    public MessageDialog(int buttonText, String message, String title, boolean closable) {
        this.buttonText = buttonText;
        this.message = message;
        this.title = title;
        this.closable = closable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // closable decides whether a back press or a tap outside may close the dialog. The button
        // closes it either way, because an AlertDialog dismisses on a button press even when the
        // listener is null.
        setCancelable(closable);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .create();
    }
}
