/*
 * Handles the server's reply to the dashboard's logout request. If the HTTP call succeeds and its
 * JSON field Success is "1", it clears the session and stored complaints, signs out of
 * FirebaseAuth and restarts at the splash screen. Other replies show or log an error, and a
 * network failure shows a no-internet message.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.SplashScreenActivity;

import app.session.SnackbarUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLogoutCallback implements Callback<ResponseBody> {
    public final HomeFragment homeFragment;
    /** The app's context: the dashboard has finished by the time the reply arrives. */
    public final Context context;

    public HomeLogoutCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        // The host activity must still be attached here. The application context taken now
        // outlives it for the later toasts and startActivity.
        this.context = homeFragment.getActivity().getApplicationContext();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // bytes reads the whole body once, and the String constructor decodes it with the
                // platform default charset.
                String responseStr = new String(response.body().bytes());
                Log.d("callLogoutApi  ==", responseStr + "");
                JSONObject jsonObject = new JSONObject(responseStr);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // getString throws JSONException when Success is missing, which lands in the catch
                // below. A numeric 1 is returned as "1", so both the string and number forms pass
                // the check.
                String Success = jsonObject.getString("Success") + "";

                if (Success.equals("1")) {
                    homeFragment.sessionManager.clearAll();
                    homeFragment.dbHelper.clearComplaints();
                    Intent intent = new Intent(context, SplashScreenActivity.class);
                    intent.putExtra("INFORMATION", "logout");
                    // Required because the activity is started from an application context rather
                    // than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, "Logout", Toast.LENGTH_SHORT).show();
                    homeFragment.firebaseAuth.signOut();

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
            // A non-2xx status is only logged, and the user gets no message.
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A detached fragment has no activity to host a snackbar, so the message falls back to a
        // toast on the application context.
        if (homeFragment.getActivity() == null) {
            Toast.makeText(context, context.getString(R.string.noInternetMessage) + " 6", Toast.LENGTH_LONG).show();
            return;
        }
        homeFragment.getString(R.string.noInternetAlert);
        // The snackbar is anchored to the view with id home_parent_ll in the host's layout.
        SnackbarUtil.showSnackbar(homeFragment.getActivity(), homeFragment.getString(R.string.noInternetMessage) + " 6", true,
                (AppCompatActivity) homeFragment.getActivity(), homeFragment.getActivity().findViewById(R.id.home_parent_ll));
    }
}
