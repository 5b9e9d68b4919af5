package app.dashboard;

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

/**
 * Handles the logout reply for HomeFragment. Only a 2xx reply whose "Success" field reads "1"
 * clears local state and returns to the splash screen.
 */
public class HomeLogoutCallback implements Callback<ResponseBody> {
    public final HomeFragment homeFragment;

    public HomeLogoutCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // bytes() reads the whole body and closes it, so it can be read only once.
                String responseStr = new String(response.body().bytes());
                Log.d("callLogoutApi  ==", responseStr + "");
                JSONObject jsonObject = new JSONObject(responseStr);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // getString turns a numeric 1 into "1", so both forms pass. A missing "Success"
                // key throws JSONException, which is only printed and shows no toast.
                String Success = jsonObject.getString("Success") + "";

                if (Success.equals("1")) {
                    homeFragment.sessionManager.clearAll();
                    homeFragment.dbHelper.clearComplaints();
                    Intent intent = new Intent(homeFragment.getActivity(), SplashScreenActivity.class);
                    // Tells SplashScreenActivity this start came from a logout.
                    intent.putExtra("INFORMATION", "logout");
                    homeFragment.startActivity(intent);
                    Toast.makeText(homeFragment.getActivity(), "Logout", Toast.LENGTH_SHORT).show();
                    homeFragment.firebaseAuth.signOut();

                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + Success);
                    Toast.makeText(homeFragment.getActivity(), "Failed", Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // Non-2xx replies are only logged, and the user sees nothing.
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        homeFragment.getString(R.string.noInternetAlert);
        // The snackbar anchors to home_parent_ll in the host activity. The host must be an
        // AppCompatActivity, or the cast throws.
        SnackbarUtil.showSnackbar(homeFragment.getActivity(), homeFragment.getString(R.string.noInternetMessage) + " 6", true,
                (AppCompatActivity) homeFragment.getActivity(), homeFragment.getActivity().findViewById(R.id.home_parent_ll));
    }
}
