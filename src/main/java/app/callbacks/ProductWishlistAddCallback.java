/*
 * Handles the reply to an add-to-wishlist request from ProductDetailsActivity, dismissing the
 * loading indicator first. A Success of "1" toasts "Added" and sets wishListIcon to
 * ic_favorite_selected. Any other Success value, or a network failure, toasts "Failed". HTTP
 * errors and unreadable or malformed bodies only write to the console and leave the icon
 * unchanged.
 */
package app.callbacks;

import android.widget.Toast;

import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;
import com.telvotec.clientmanagement.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWishlistAddCallback implements Callback<ResponseBody> {

    public final ProductDetailsActivity activity;

    public ProductWishlistAddCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println("yyyyyyyyyyyy-ERROR--11-----");
        activity.dismissLoading();
        Toast.makeText(activity, "Failed", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissing before the status check closes the indicator on every reply, including HTTP
        // errors.
        activity.dismissLoading();
        if (response.isSuccessful()) {
            try {
                String removeWishlist = new String(response.body().string());
                String ErrorCode;
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(removeWishlist);

                System.out.println("callRemoveWishListApi-jsonObject----------" + jsonObject.toString());
                // getString throws JSONException when Success is absent, so such a reply shows no
                // toast and keeps the current icon.
                ErrorCode = "" + jsonObject.getString("Success");

                if (ErrorCode.equals("1")) {
                    Toast.makeText(activity, "Added", Toast.LENGTH_LONG).show();
                    // The icon changes only after the server confirms, so it reflects the stored
                    // wishlist state, not just the tap.
                    activity.wishListIcon.setImageResource(R.drawable.ic_favorite_selected);

                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + ErrorCode);
                    Toast.makeText(activity, "Failed", Toast.LENGTH_LONG).show();
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
        }
    }
}
