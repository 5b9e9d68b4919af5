/*
 * Handles the server's reply to the profile screen's logout request. If the HTTP call succeeds
 * with Success "1", it clears the session and stored complaints and opens the login screen in a
 * new task. Unlike the home screen's handler, it does not sign out of FirebaseAuth. Other replies
 * show or log an error, and network failures show a no-internet message.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.clientmanagement.Activity.LoginActivity;
import com.telvotec.clientmanagement.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.SnackbarUtil;

public class ProfileLogoutCallback implements Callback<ResponseBody> {
    public final ProfileFragment profileFragment;
    /** The app's context: the dashboard has finished by the time the reply arrives. */
    public final Context context;

    public ProfileLogoutCallback(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
        // getActivity must be non-null here. The application context taken now is used for every
        // toast and for the activity start.
        this.context = profileFragment.getActivity().getApplicationContext();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseStr = new String(response.body().bytes());
                Log.d("callLogoutApi  ==", responseStr + "");
                JSONObject jsonObject = new JSONObject(responseStr);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // A missing Success field raises JSONException, which is caught and only printed,
                // so the user sees nothing.
                String Success = jsonObject.getString("Success") + "";

                if (Success.equals("1")) {
                    profileFragment.sessionManager.clearAll();
                    profileFragment.dbHelper.clearComplaints();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Needed to start an activity from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, "Logout", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + Success);
                    Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // Non-2xx replies are only logged.
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Once the fragment is detached, a toast on the application context replaces the snackbar.
        if (profileFragment.getActivity() == null) {
            Toast.makeText(context, context.getString(R.string.noInternetMessage) + " 6", Toast.LENGTH_LONG).show();
            return;
        }
        profileFragment.getString(R.string.noInternetAlert);
        // The snackbar is anchored to the view with id home_parent_ll, looked up in the profile's
        // host activity.
        SnackbarUtil.showSnackbar(profileFragment.getActivity(), profileFragment.getString(R.string.noInternetMessage) + " 6", true,
                (AppCompatActivity) profileFragment.getActivity(), profileFragment.getActivity().findViewById(R.id.home_parent_ll));
    }
}
