/*
 * Shows the signed-in client's wish list and adds or removes products from it over the network.
 * onCreate wires the views and asks the WishListPresenter to load the list, and the presenter
 * reports back through the WishListView methods this activity overrides. updateWishList toggles
 * one item. It posts the client id from ClientPrefs and the product id, shows a blocking loading
 * dialog until the response or failure arrives, and on a success code of "1" asks the presenter to
 * load the list again. showLoading, hideLoading and onPause share one dialog field, which each of
 * them creates, dismisses or clears.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.session.ClientPrefs;
import app.list.contract.ListCallback;
import app.ui.presenter.WishListPresenter;
import app.ui.view.WishListView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends AppCompatActivity implements WishListView {

    public String logTag = "WishListActivity=";
    public RecyclerView wishListView;
    public ClientPrefs userSession;
    /**
     * Typed as ListCallback but created as WishListPresenter in onCreate; every loadWishList call
     * casts it back, so assigning another ListCallback implementation here would make those casts
     * throw ClassCastException.
     */
    public ListCallback presenter;
    public String wishListKey = "wishlist";
    /**
     * Holds the remove request built in updateWishList; the add request is kept apart in
     * addWishListCall.
     */
    public Call<ResponseBody> currentCall = null;
    public Call<ResponseBody> addWishListCall = null;
    public ShimmerFrameLayout shimmerPlaceholder;
    public ImageView backArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);


        // Supplies the client id that both wish-list requests send as the ClientID field.
        userSession = new ClientPrefs(WishListActivity.this);
        wishListView = (RecyclerView) findViewById(R.id.wishList_Rv);
        // The presenter gets this activity as its view, so its results come back through the
        // WishListView overrides below.
        presenter = new WishListPresenter(this);

        shimmerPlaceholder = findViewById(R.id.shimmer_placeHolder_wishList);
        backArrow = findViewById(R.id.backArrow);


        //onclicks
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the screen runs onPause, which also dismisses any loading dialog still
                // up.
                finish();

            }
        });


        ((WishListPresenter) presenter).loadWishList(WishListActivity.this, this, findViewById(R.id.wishList_parent_ll));


    }


    @Override
    public void onResume() {
        // Paired with stopShimmer() in onPause, so each resume and pause calls them once each.
        shimmerPlaceholder.startShimmer();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        shimmerPlaceholder.stopShimmer();
        shimmerPlaceholder.setVisibility(View.GONE);

        // Dismissing and nulling the dialog here leaves none attached to a paused activity; with
        // the field null, a late hideLoading from a pending callback does nothing and the next
        // showLoading builds a new dialog.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * A flag of "Yes" means the product is already listed, so it is removed; any other value adds
     * it, and a null flag throws NullPointerException at equals. Both paths send the same two form
     * fields through postToDeleteWishList and differ only in the base URL passed to ApiUtils,
     * which selects the delete or add endpoint.
     */
    @Override
    public void updateWishList(String productID, String flag) {

        if (flag.equals("Yes")) {

            Log.d(logTag, "wishList_remove==" + productID + flag);

            currentCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostDeleteWishlist/").postToDeleteWishList(userSession.getClientId(), productID);
            // The dialog is raised before enqueue so it is already up when the callback's
            // hideLoading runs.
            showLoading();

            // Retrofit delivers these callbacks on the Android main thread, so the Toasts and view
            // changes inside them are allowed.
            currentCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Dismissing first means every outcome below, including the early return,
                    // leaves the dialog closed.
                    hideLoading();

                    // The body is parsed only when response.isSuccessful() is true; otherwise a line is
                    // printed and the list is left as it was.
                    if (response.isSuccessful()) {

                        try {

                            // body().string() reads the whole body once; a read failure goes to
                            // the IOException catch, which only prints the trace and shows no
                            // toast, while malformed JSON ends in the Failed toast.
                            JSONObject jsonObject = new JSONObject(new String(response.body().string()));

                            System.out.println("callRemoveWishListApi-jsonObject----------" + jsonObject.toString());

                            // getString throws JSONException when Success is missing, giving the
                            // Failed toast; a number is turned into its text, so both 1 and "1"
                            // pass the check below while 0 or "0" fail it.
                            String successCode=""+jsonObject.getString("Success");
                            if (!successCode.equals("1")) {

                                System.out.println("yyyyyyyyyyyy-ERROR--00--------" + successCode);
                                Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(WishListActivity.this, "Removed", Toast.LENGTH_LONG).show();
                            ((WishListPresenter) presenter).loadWishList(WishListActivity.this, WishListActivity.this, findViewById(R.id.product_parent_ll));
                            // After asking for a reload, the placeholder is hidden and the list
                            // shown so the updated list is visible.
                            shimmerPlaceholder.setVisibility(View.GONE);
                            wishListView.setVisibility(View.VISIBLE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
                        Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    System.out.println("yyyyyyyyyyyy-ERROR--11-----");
                    hideLoading();
                    Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();

                }
            });


        } else {

            // Add path: mirrors the remove path step for step, with Added as the success toast.
            Log.d(logTag, "wishList_ADD==" + productID + flag);

            addWishListCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostAddWishlist/").postToDeleteWishList(userSession.getClientId(), productID);
            showLoading();

            addWishListCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    hideLoading();

                    if (response.isSuccessful()) {

                        try {

                            JSONObject jsonObject = new JSONObject(new String(response.body().string()));

                            System.out.println("callRemoveWishListApi-jsonObject----------" + jsonObject.toString());


                            String successCode=""+jsonObject.getString("Success");
                            if (!successCode.equals("1")) {

                                System.out.println("yyyyyyyyyyyy-ERROR--00--------" + successCode);
                                Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(WishListActivity.this, "Added", Toast.LENGTH_LONG).show();
                            ((WishListPresenter) presenter).loadWishList(WishListActivity.this, WishListActivity.this, findViewById(R.id.product_parent_ll));
                            shimmerPlaceholder.setVisibility(View.GONE);
                            wishListView.setVisibility(View.VISIBLE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        System.out.println("yyyyyyyyyyyy-ERROR--00---11-----");
                        Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    System.out.println("yyyyyyyyyyyy-ERROR--11-----");
                    hideLoading();
                    Toast.makeText(WishListActivity.this, "Failed", Toast.LENGTH_LONG).show();

                }
            });
        }


    }


    /**
     * Shared by showLoading, hideLoading and onPause; null means no dialog exists, and each of
     * them checks or resets it.
     */
    public Dialog loadingDialog = null;

    @Override
    public void hideLoading() {

        // Does nothing when no dialog exists, as after onPause; otherwise dismisses it if shown
        // and drops it so the next showLoading builds a fresh one.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

    }

    @Override
    public void showLoading() {

        // Built once and reused until hideLoading or onPause clears the field;
        // setCancelable(false) keeps back presses and outside taps from closing it, so only those
        // two methods remove it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            // The transparent window background lets only the loaging_layout content show.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }

        // Calling showLoading twice leaves one dialog on screen, not two.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }


    }


}  //end of main class.
