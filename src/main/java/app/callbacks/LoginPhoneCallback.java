/*
 * Handles the reply to the phone-number login request from LoginActivity, dismissing and dropping
 * the loading dialog first on every path. If Success is "1", it opens VerifyPhoneActivity with the
 * number in the "phonenumber" extra and finishes the login screen. If Success is "0", it toasts
 * the server's Msg. Network failures, HTTP errors and parse errors each show a snackbar on
 * loginParent_ll, with the suffix 6, 7 or 8 to tell them apart.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.session.SnackbarUtil;

import com.telvotec.clientmanagement.Activity.LoginActivity;
import com.telvotec.clientmanagement.Activity.VerifyPhoneActivity;
import com.telvotec.clientmanagement.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneCallback implements Callback<ResponseBody> {

    public final LoginActivity activity;
    /**
     * The number typed at login, kept so it can be forwarded to the verification screen.
     */
    public final String phoneNumber;

    public LoginPhoneCallback(LoginActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The isShowing check skips dismissing a dialog that is already hidden, and nulling the
        // field tells the activity no dialog is pending.
        if(activity.loadingDialog != null) {
            if(activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.loadingDialog = null;
        }
        activity.getString(R.string.noInternetAlert);
        // The snackbar text is the no-internet message plus " 6". The boolean argument here is
        // true, unlike the other two snackbars in this class.
        SnackbarUtil.showSnackbar(activity, activity.getString(R.string.noInternetMessage) + " 6", true, activity, activity.findViewById(R.id.loginParent_ll));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(activity.loadingDialog != null) {
            if(activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.loadingDialog = null;
        }

        if(response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                System.out.println("yyyyyyyyyyyy-Phone----------" + jsonObject.getString("Success"));
                System.out.println("yyyyyyyyyyyy-Phone----------" + jsonObject.getString("Msg"));
                String msg = jsonObject.getString("Msg");
                // A Success value other than "1" or "0" leaves the login screen unchanged, with no
                // message.
                if (jsonObject.getString("Success").equals("1")) {
                    Log.d("Login" + "==", "phoneNumber" + "--" + phoneNumber);

                    Intent verifyPhone = new Intent(activity, VerifyPhoneActivity.class);
                    verifyPhone.putExtra("phonenumber", phoneNumber);
                    activity.startActivity(verifyPhone);
                    // finish() removes LoginActivity from the back stack, so pressing back on the
                    // verification screen does not return here.
                    activity.finish();

                }
                if (jsonObject.getString("Success").equals("0")) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                activity.getString(R.string.internalError);
                // getMessage() may be null, in which case the snackbar reads "null 8".
                SnackbarUtil.showSnackbar(activity, e.getMessage() + " 8", false, activity, activity.findViewById(R.id.loginParent_ll));
            }
        } else {
            activity.getString(R.string.internalError);
            SnackbarUtil.showSnackbar(activity, activity.getString(R.string.justErrorCode) + " 7", false, activity, activity.findViewById(R.id.loginParent_ll));
        }
    }
}
