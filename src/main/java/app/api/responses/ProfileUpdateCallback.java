/*
 * Handles the reply to a profile update. It acts only when the HTTP reply succeeds and its JSON
 * "Success" field is "1". Then it stores the sent phone and address in the repository's
 * ClientPrefs and reports success through the view, cast to EditProfilePresenter. Any other
 * outcome shows a "Failed" toast, except IO or JSON errors, which are only printed.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.contract.ProfileContract;
import app.ui.presenter.EditProfilePresenter;

public class ProfileUpdateCallback implements Callback<ResponseBody> {

    public final ProfileRepository source;
    /**
     * The phone and address sent in the request; they are saved only after the server answers "1",
     * so prefs never take values from a rejected update.
     */
    public final String phone;
    public final String address;
    public final ProfileContract.ProfileView view;
    public final Context context;

    public ProfileUpdateCallback(ProfileRepository source, String phone, String address, ProfileContract.ProfileView view, Context context) {
        this.source = source;
        this.phone = phone;
        this.address = address;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println("yyyyyyyyyyyy-ERROR--00-------");
        Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {

            String Success = "";

            try {
                String strResponse = new String(response.body().string());
                Log.d("TheEditProfile==", "" + strResponse);

                JSONObject postObject = new JSONObject(strResponse);
                System.out.println("yyyTheEditProfile---------" + postObject.toString());

                Success = "" + postObject.getString("Success");

                if (Success.equals("1")) {

                    // source.prefs must be set before this reply arrives, or this line throws
                    // NullPointerException.
                    source.prefs.setPhoneNumber(phone);
                    source.prefs.setAddress(address);

                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + Success);
                    Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
                    // Returning here keeps the success message below from showing for any Success
                    // value other than "1".
                    return;

                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            ((EditProfilePresenter) view).showSuccess("Successfully client details updated");

            if (Success.equals("0")) {
                Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
            }

        } else {
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
            Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
        }
    }
}
