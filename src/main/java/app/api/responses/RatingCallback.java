/*
 * Handles the server reply after a rating is posted from the settings screen. A successful HTTP
 * response is parsed for its Success flag, and the outcome is reported to the SettingsView. The
 * shared RatingStore's ratings list is cleared on each successful response.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

import com.telvotec.clientmanagement.R;

import java.io.IOException;

import app.contract.SettingsContract;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingCallback implements Callback<ResponseBody> {

    public final RatingStore ratingStore;
    public final SettingsContract.SettingsView view;
    public final Context context;

    public RatingCallback(RatingStore ratingStore, SettingsContract.SettingsView view, Context context) {
        this.ratingStore = ratingStore;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                String res_data = new String(response.body().string());
                Log.d("TAG", "callPostToGetRating**" + res_data);
                JSONObject jsonObject = new JSONObject(res_data);
                String Success = "" + jsonObject.getString("Success");
                Log.d("TAG", "callPostToGetRating**" + Success);

                // Nothing here adds to ratings again, so the list is empty after every successful
                // HTTP response.
                ratingStore.ratings.clear();
                if (Success.equals("1")) {
                    // setRating receives the Success string itself, which is "1" here, not any
                    // rating value from the body.
                    view.setRating(Success);
                }
                // Any Success value other than "1" or "0" produces no message.
                if (Success.equals("0")) {
                    view.showError("Failed", context.getString(R.string.internalError), false);
                }
            } else {
                view.showError(context.getString(R.string.contact_support) + " 23", context.getString(R.string.internalError), false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println(("ggggggggggggggg------------t-------------------") + t.getLocalizedMessage());
        // The suffix 34 identifies this path. The throwable's message is only printed, not shown
        // to the user.
        view.showError(context.getString(R.string.noInternetMessage) + " 34", context.getString(R.string.noInternetAlert), true);
    }
}
