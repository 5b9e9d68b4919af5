/*
 * Handles the submit tap of a dialog that collects a name, phone, email, company and location for
 * one product. The constructor keeps the dialog, its five inputs, the owning
 * ProductDetailsActivity and the product id. onClick reads all five texts and, only when none is
 * empty, passes them with the product id to the static ProductDetailsActivity.postAddReference,
 * then clears the inputs and closes the dialog; otherwise it shows a toast.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;

/**
 * Submits the reference form from the product details dialog.
 */
public class AddReferenceSubmitListener implements View.OnClickListener {

    /**
     * Set once by the constructor. The five inputs must belong to the dialog held here, because
     * onClick empties them just before dismissing it.
     */
    public final ProductDetailsActivity activity;
    public final TextInputEditText nameField;
    public final TextInputEditText phoneField;
    public final TextInputEditText emailField;
    public final TextInputEditText companyField;
    public final TextInputEditText locationField;
    public final String productId;
    public final AlertDialog dialog;

    public AddReferenceSubmitListener(ProductDetailsActivity activity, TextInputEditText nameField, TextInputEditText phoneField, TextInputEditText emailField, TextInputEditText companyField, TextInputEditText locationField, String productId, AlertDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.companyField = companyField;
        this.locationField = locationField;
        this.productId = productId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString();
        String phone = phoneField.getText().toString();
        String email = emailField.getText().toString();
        String company = companyField.getText().toString();
        String location = locationField.getText().toString();
        // All five fields must be non-empty. Whitespace-only text still passes.
        if (!name.isEmpty() && !phone.isEmpty() && !email.isEmpty() && !company.isEmpty() && !location.isEmpty()) {

            // The id, name and company are joined with no separator. Product 13, name X and
            // company Y log as addReferenceAPICAll==13XY under activity.logTag.
            Log.d(activity.logTag, "addReferenceAPICAll" + "==" + productId + name + company);
            // postAddReference sends its "Email", "companyName" and "personPhone" parameters as
            // Phone, Email and CompanyName, so the phone, email and company go in those places.
            ProductDetailsActivity.postAddReference(activity, productId, name, phone, email, company, location);

            // Clearing runs right after postAddReference returns, whatever that call did.
            // Dismissing comes last.
            nameField.setText("");
            phoneField.setText("");
            emailField.setText("");
            companyField.setText("");
            locationField.setText("");
            dialog.dismiss();

        } else {
            // The dialog stays open with its text, so the user can fill the gaps.
            Toast.makeText(activity, "Please enter the above details ", Toast.LENGTH_SHORT).show();

        }
    }
}
