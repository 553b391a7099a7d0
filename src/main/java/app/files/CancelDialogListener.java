/*
 * Dialog button listener that only cancels the dialog. The activity argument is accepted but not
 * kept.
 */
package app.files;

import android.content.DialogInterface;

import com.solmevio.example2.Main2Activity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(Main2Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
