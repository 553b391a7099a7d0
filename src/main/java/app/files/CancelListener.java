/*
 * Cancels the dialog whose button was pressed, closing it with no other effect.
 */
package app.files;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(FolderAdapter adapter){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
