package app.callbacks;

import android.view.View;

import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;

/**
 * Closes the dialog given at construction. The activity argument is not stored.
 */
public class DialogDismissClickListener implements View.OnClickListener {

    public final f.b.k.g_2 dialog;

    public DialogDismissClickListener(ProductDetailsActivity activity, f.b.k.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
