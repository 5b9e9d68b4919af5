/*
 * Handles the reply to the add-reference request sent by ProductReferenceSubmitListener,
 * dismissing ProductsActivity's loading indicator first. A Success of "1" toasts a confirmation,
 * starts DashBoardActivity, hides the shimmer placeholder and shows the product list. Other values
 * toast "Failed". A network failure shows the no-internet snackbar on product_parent_ll.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.session.SnackbarUtil;

import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsReferenceCallback implements Callback<ResponseBody> {

    public final ProductsActivity activity;

    public ProductsReferenceCallback(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Loading must also be dismissed here, since showLoading ran before enqueue and no reply
        // will follow.
        activity.dismissLoading();
        activity.getString(R.string.noInternetAlert);
        SnackbarUtil.showSnackbar(activity, activity.getString(R.string.noInternetMessage) + " 6", true, activity, activity.findViewById(R.id.product_parent_ll));

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.dismissLoading();
        if (response.isSuccessful()) {
            try {
                String addRefApi = new String(response.body().string());
                Log.d("addReferenceAPICAll" +"  ==", "addReferenceAPICAll" + addRefApi);
                String ErrorCode;
                JSONObject jsonObject = new JSONObject(addRefApi);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // If Success is absent, getString throws and the JSONException catch prints it,
                // showing no toast.
                ErrorCode = "" + jsonObject.getString("Success");

                if (ErrorCode.equals("1")) {
                    Toast.makeText(activity, "Successfully referred a product", Toast.LENGTH_LONG).show();
                    Intent products=new Intent(activity, DashBoardActivity.class);
                    // startActivity does not finish ProductsActivity, so the view changes below
                    // still apply to the screen the user returns to.
                    activity.startActivity(products);
                    activity.shimmerLayout.setVisibility(View.GONE);
                    activity.productList.setVisibility(View.VISIBLE);

                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + ErrorCode);
                    Toast.makeText(activity, "Failed", Toast.LENGTH_LONG).show();
                }
                // This check runs after the if/else, so a Success of "0" shows "Failed" and then
                // the retry message.
                if (ErrorCode.equals("0")) {
                    Toast.makeText(activity, "Failed, please try again", Toast.LENGTH_LONG).show();
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // HTTP error replies produce only this console line, with no toast or snackbar.
            System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
        }

    }
}
