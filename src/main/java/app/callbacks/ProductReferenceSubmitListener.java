/*
 * Handles the submit button of the product-reference dialog in ProductsActivity. When all five
 * fields are filled, it builds the add-reference call with the signed-in client's ID and
 * referenceId, shows loading, enqueues the call and resets the dialog. Otherwise it only shows a
 * prompt toast. The reply reaches ProductsReferenceCallback, which dismisses the loading
 * indicator.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

public class ProductReferenceSubmitListener implements View.OnClickListener {

    public final ProductsActivity activity;
    public final TextInputEditText nameField;
    public final TextInputEditText phoneField;
    public final TextInputEditText addressField;
    public final TextInputEditText cityField;
    public final TextInputEditText remarksField;
    /**
     * The ID of the product being referred, sent to the API together with the typed details.
     */
    public final String referenceId;
    public final AlertDialog dialog;

    public ProductReferenceSubmitListener(ProductsActivity activity, TextInputEditText nameField, TextInputEditText phoneField, TextInputEditText addressField, TextInputEditText cityField, TextInputEditText remarksField, String referenceId, AlertDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.addressField = addressField;
        this.cityField = cityField;
        this.remarksField = remarksField;
        this.referenceId = referenceId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String Phone, Address, Country, Remarks, Name;

        // Country holds the text of cityField and is passed in the matching argument position
        // below.
        Name = nameField.getText().toString();
        Phone = phoneField.getText().toString();
        Address = addressField.getText().toString();
        Country = cityField.getText().toString();
        Remarks = remarksField.getText().toString();
        // isEmpty checks length only, so text made only of spaces still counts as filled.
        if (!Name.isEmpty() && !Phone.isEmpty() && !Address.isEmpty() && !Country.isEmpty() && !Remarks.isEmpty()) {

            Log.d(activity.logTag, "addReferenceAPICAll" + "==" + referenceId + Name + Country);
            // The call replaces whatever is held in activity.removeWishListCall. enqueue returns
            // at once, so the fields are cleared and the dialog closes before any reply arrives.
            activity.removeWishListCall = ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostAddReference/").postToAddReference(activity.userSession.getClientId(), referenceId, Phone, Address, Name, Country, Remarks);
            activity.showLoading();
                activity.removeWishListCall.enqueue(new ProductsReferenceCallback(activity));

            nameField.setText("");
            phoneField.setText("");
            addressField.setText("");
            cityField.setText("");
            remarksField.setText("");
            dialog.dismiss();

        } else {
            // The dialog stays open here, so the user can finish the missing fields.
            Toast.makeText(activity, "Please enter the above details ", Toast.LENGTH_SHORT).show();

        }
    }
}
