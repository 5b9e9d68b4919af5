/*
 * Takes the visits activity but keeps nothing and does nothing when its dialog is cancelled, so
 * cancelling only closes the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telvotec.clientmanagement.Activity.VisitsActivity;

public class VisitsDialogCancelListener implements DialogInterface.OnCancelListener {
    public VisitsDialogCancelListener(VisitsActivity visitsActivity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
