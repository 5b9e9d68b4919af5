/*
 * Dismisses the DatePickerDialog supplied at construction whenever a dialog this listener is
 * registered on gets cancelled, such as by a back press.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;

public class ComplaintsListCancelListener implements DialogInterface.OnCancelListener {

    public final DatePickerDialog dialog;

    public ComplaintsListCancelListener(ComplaintsListActivity activity, DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
