/*
 * A click listener that closes the AlertDialog given at construction, so a button inside
 * ProductDetailsActivity's dialog can dismiss it.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissClickListener(ProductDetailsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
