/*
 * Sends a profile update and applies it locally once the server accepts it. editProfileRequest
 * checks connectivity and gives the ProfileRepository a ClientPrefs session. It then enqueues a
 * request with the stored client id and the new phone, address and coordinates. A
 * ProfileUpdateCallback carrying the phone and address reports back through showSuccess.
 * showSuccess treats the view as an EditProfileActivity: it closes the loading dialog, writes the
 * edited values into the activity's session, shows the server message and opens the dashboard.
 */
package app.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.EditProfileActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.api.responses.ProfileRepository;
import app.api.responses.ProfileUpdateCallback;
import app.contract.ProfileContract;
import app.list.contract.ProductListRequest;
import app.session.ClientPrefs;
import app.ui.view.EditProfileView;
import app.util.NetworkCheck;

public class EditProfilePresenter implements ProductListRequest, ProfileContract.ProfileView {

    // Declarations
    public ProfileContract interactor = null;
    public EditProfileView view = null;

    // Constructor
    public EditProfilePresenter(EditProfileView view) {

        this.interactor = new ProfileRepository();
        this.view = view;
    }

    /**
     * No loading dialog is shown here; showSuccess only dismisses one the activity has already
     * set.
     */
    @Override
    public void editProfileRequest(Context appContext, AppCompatActivity activity, String phone, String latitude,
                                   String longitude, String address, View view) {

        String url = "https://accounts.service.example/premiumplusbetaclient/api/user/PostUpdateProfile/";

        if (NetworkCheck.isNetworkAvailable(appContext, activity, view)) {
            ProfileRepository repository = (ProfileRepository) interactor;
            // The session must exist before the request line, which reads the client id from it.
            repository.prefs = new ClientPrefs(appContext);
            (repository.call = ApiUtils.getAPIService(url).postToGetTheUpdateProfile(repository.prefs.getClientId(), phone,
                    address, latitude, longitude)).enqueue(new ProfileUpdateCallback(repository, phone, address, this, appContext));
        }
    }

    @Override
    public void showSuccess(String message) {

        EditProfileActivity editProfileView = (EditProfileActivity) view;

        // Dismiss the progress dialog.
        if (editProfileView.loadingDialog != null) {

            if (editProfileView.loadingDialog.isShowing())
                editProfileView.loadingDialog.dismiss();


            editProfileView.loadingDialog = null;
        }

        EditProfileActivity editProfileView1 = (EditProfileActivity) view;
        // Dismiss the progress dialog.
        if (editProfileView1.loadingDialog != null) {

            if (editProfileView1.loadingDialog.isShowing())
                editProfileView1.loadingDialog.dismiss();


            editProfileView1.loadingDialog = null;
        }

        Log.d("TAG", "Success" + message);

        EditProfileActivity editProfileActivity = (EditProfileActivity) view;

        // The phone and address saved locally are read from the activity's text fields when
        // success arrives, not from the values sent with the request.
        editProfileActivity.session.setPhoneNumber(((TextInputEditText) editProfileActivity.findViewById(R.id.editPhoneNum)).getText().toString());
        editProfileActivity.session.setAddress(((TextInputEditText) editProfileActivity.findViewById(R.id.editAddress)).getText().toString());
        // Latitude and longitude come from the activity's fields and are stored under c_lat and
        // c_long through the session's editor, with a commit after each put.
        editProfileActivity.session.editor.putString("c_lat", editProfileActivity.latitude);
        editProfileActivity.session.editor.commit();
        editProfileActivity.session.editor.putString("c_long", editProfileActivity.longitude);
        editProfileActivity.session.editor.commit();
        Toast.makeText(editProfileActivity, message, Toast.LENGTH_LONG).show();
        // A new dashboard activity is started; the edit screen itself is not finished here.
        editProfileActivity.startActivity(new Intent(editProfileActivity, DashBoardActivity.class));
    }
}
