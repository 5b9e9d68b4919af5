/*
 * Lists products fetched by ProductListPresenter, which reports back through showProductList or
 * showError from the ProductListView interface. A shimmer placeholder covers the list until a
 * result arrives. Each result then replaces the RecyclerView's adapter with a new ProductsAdapter
 * built from the rows and the fromReference extra. updateWishList adds or removes a product
 * through the wish-list endpoints, and when the server reports success it asks the presenter to
 * reload, so the list shows the change. One lazily built loading dialog marks network calls in
 * progress.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.adapter.AdapterCallback;
import app.adapter.ProductsAdapter;
import app.callbacks.ProductReferenceSubmitListener;
import app.list.contract.ProductListResult;
import app.ui.presenter.ProductListPresenter;
import app.ui.view.ProductListView;
import app.session.ClientPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view, receiving list results and errors, and as the AdapterCallback
 * that ProductsAdapter is given.
 */
public class ProductsActivity extends AppCompatActivity implements ProductListView, AdapterCallback {
    public RecyclerView productList;
    public ClientPrefs userSession;
    public Dialog loadingDialog =null;
    /**
     * Cleared on every list result.
     */
    public ArrayList<Object> productItems = new ArrayList<Object> ();
    /**
     * Declared as ProductListResult but assigned a ProductListPresenter in onCreate, which the
     * casts to reach loadProductList depend on.
     */
    public ProductListResult productPresenter;

    public ImageView backArrow , searchIcon;

    public ShimmerFrameLayout shimmerLayout ;

    /**
     * The fromReference extra, passed unchanged to every ProductsAdapter; it is null when the
     * extra is absent.
     */
    public String referenceValue;
    public Call<ResponseBody> removeWishListCall=null;
    /**
     * wishListCall holds the latest removal request and addWishListCall the latest add request,
     * each replaced on every call.
     */
    public Call<ResponseBody> wishListCall=null;
    public Call<ResponseBody> addWishListCall=null;


    public String logTag="ProductsActivity=";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        userSession = new ClientPrefs(this);
        productList = findViewById(R.id.productList_Rv);
        productPresenter = new ProductListPresenter(this);
        Intent intent = getIntent();
        // The value is only logged and forwarded to the adapter; this class does not branch on it.
        referenceValue = intent.getStringExtra("fromReference");
        Log.d("TAG", "referenceValue"+referenceValue);
        ((ProductListPresenter) productPresenter).loadProductList(this,this,findViewById(R.id.product_parent_ll));
        backArrow = findViewById (R.id.backArrow);
        shimmerLayout = findViewById (R.id.shimmer_placeHolder_product);
          searchIcon = findViewById(R.id.productSearch_Iv);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate search screen on top of this one; this list stays in the back
                // stack.
                Intent in =new Intent(ProductsActivity.this,SearchProductsActivity.class);
                startActivity(in);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closes any loading dialog open at this point; while the list loads, the visible progress
        // is the shimmer placeholder started in onResume.
        dismissLoading();
    }

    @Override
    public void showLoading() {
        // Same lazy, non-cancelable single dialog as the details screen. Repeated calls show it
        // once, and dismissLoading nulls it so a fresh one is built next time.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Inflates the five-field reference form and hands the fields, the product ID and the dialog
     * to ProductReferenceSubmitListener, which does the reading and submitting and can close the
     * dialog. Outside touches do not close it.
     */
    public void  showAddReferenceDialog( String id ){
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_reference_pop_up, null);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        TextInputEditText dealerNameEt=dialogView.findViewById(R.id.dealerName_Et);
        TextInputEditText personPhoneEt=dialogView.findViewById(R.id.personPhone_Et);
        TextInputEditText emailEt=dialogView.findViewById(R.id.email_Et);
        TextInputEditText companyNameEt=dialogView.findViewById(R.id.companyName_Et);
        TextInputEditText locationEt=dialogView.findViewById(R.id.location_Et);
        AppCompatButton addRefeButton=dialogView.findViewById(R.id.addRefe_btn);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        addRefeButton.setOnClickListener(new ProductReferenceSubmitListener(ProductsActivity.this,dealerNameEt,personPhoneEt,emailEt,companyNameEt,locationEt,id,dialog));

        dialog.show();
    }

    @Override
    public void showProductList(ArrayList<HashMap<String, String>>  productsLists) {

        // A result ends both progress indicators: the loading dialog from a wish-list change and
        // the shimmer from the first load.
        dismissLoading();
        shimmerLayout.setVisibility(View.GONE);
        productList.setVisibility(View.VISIBLE);
        productItems.clear();
        final RecyclerView recyclerView = findViewById(R.id.productList_Rv); //this is where the products are loaded.
        // A new layout manager and a new adapter are set on every call, so a reload after a
        // wish-list change rebuilds the whole list from the fresh rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProductsAdapter productsListAdapter = new ProductsAdapter (ProductsActivity.this,
                productsLists,referenceValue,this);
        recyclerView.setAdapter(productsListAdapter);
    }




    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation and drops the loading dialog, so no dialog stays attached while
        // paused; the next showLoading builds a fresh one.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onResume() {
        // Restarts the shimmer each time the activity comes back to the foreground, before
        // super.onResume runs.
        shimmerLayout.startShimmer();
        super.onResume();


    }

    @Override
    public void showError(String errorMsg, String errorCode, boolean retry) {

        // Clears both progress indicators, as a successful result does, then shows the message as
        // a long toast.
        dismissLoading();
        shimmerLayout.setVisibility(View.GONE);
        productList.setVisibility(View.VISIBLE);
        String TAG = "TAG";
        Log.d(TAG, "Failure11"+errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }
    /**
     * WishList is the product's current state. "Yes" removes the product, and any other value,
     * including null, adds it, because the constant-first equals cannot throw on null. Both
     * branches show the loading dialog, parse the reply as JSON and treat a Success value of "1"
     * as done.
     */
    public void updateWishList(String productId, String WishList) {
        {
            //removing from wishList
            if ("Yes".equals(WishList)) {
                Log.d(logTag, "wishList_remove==" + productId+WishList);
                wishListCall = ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostDeleteWishlist/").postToDeleteWishList(userSession.getClientId(), productId);
                showLoading();
                wishListCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // The dialog is dismissed before the body is parsed, so it closes even if
                        // parsing then throws.
                        dismissLoading ();

                        if (response.isSuccessful ()) {
                            try {

                                // bytes() reads the whole body into memory, and new String decodes
                                // it with the platform's default charset.
                                String called_Result = new String (response.body ().bytes ());
                                String id;
                                JSONObject jsonObject = new JSONObject (called_Result);

                                System.out.println ("callRemoveWishListApi-jsonObject----------" + jsonObject.toString ());

                                // getString also returns a number as text, so both {"Success":1}
                                // and {"Success":"1"} give "1". A missing key throws
                                // JSONException, which is only printed.
                                id = "" + jsonObject.getString ("Success");
                                if (id.equals ("1")) {
                                    // On success the list reloads through the presenter, and the
                                    // fresh rows arrive in showProductList with the product's new
                                    // wish-list state.
                                    Toast.makeText(ProductsActivity.this, "Removed", Toast.LENGTH_LONG).show();

                                    ((ProductListPresenter) productPresenter).loadProductList (ProductsActivity.this, ProductsActivity.this, findViewById (R.id.product_parent_ll));
                                    shimmerLayout.setVisibility (View.GONE);
                                    productList.setVisibility (View.VISIBLE);

                                } else {
                                    System.out.println ("yyyyyyyyyyyy-ERROR--00--------" + id);
                                    // Any Success value other than "1" gets a "Failed" toast and
                                    // no reload, so the list keeps its old state.
                                    Toast.makeText(ProductsActivity.this, "Failed", Toast.LENGTH_LONG).show();


                                }


                            } catch (IOException e) {
                                e.printStackTrace ();
                            } catch (JSONException e) {
                                e.printStackTrace ();
                            }


                        } else {
                            // A non-2xx status is only logged; the user sees no message.
                            System.out.println ("yyyyyyyyyyyy-ERROR--00---11-----");

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println ("yyyyyyyyyyyy-ERROR--11-----");

                    }
                });

            } else {
                // Any value other than "Yes" reaches this branch, so a product with no recorded
                // state is added.
                Log.d(logTag, "wishList_ADD==" + productId+WishList);
                //adding to wishList
                addWishListCall = ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostAddWishlist/").postToDeleteWishList(userSession.getClientId(), productId);
                showLoading();

                addWishListCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        dismissLoading ();

                        if (response.isSuccessful ()) {
                            try {

                                String called_Result = new String (response.body ().bytes ());
                                String id;
                                JSONObject jsonObject = new JSONObject (called_Result);

                                System.out.println ("callRemoveWishListApi-jsonObject----------" + jsonObject.toString ());

                                // Same rule as removal: only "1" counts as success and triggers
                                // the "Added" toast and a reload.
                                id = "" + jsonObject.getString ("Success");
                                if (id.equals ("1")) {
                                    Toast.makeText(ProductsActivity.this, "Added", Toast.LENGTH_LONG).show();


                                    ((ProductListPresenter) productPresenter).loadProductList (ProductsActivity.this, ProductsActivity.this, findViewById (R.id.product_parent_ll));

                                    shimmerLayout.setVisibility (View.GONE);
                                    productList.setVisibility (View.VISIBLE);


                                } else {
                                    System.out.println ("yyyyyyyyyyyy-ERROR--00--------" + id);
                                    Toast.makeText(ProductsActivity.this, "Failed", Toast.LENGTH_LONG).show();

                                }


                            } catch (IOException e) {
                                e.printStackTrace ();
                            } catch (JSONException e) {
                                e.printStackTrace ();
                            }


                        } else {
                            // As in removal, a non-2xx status is only logged.
                            System.out.println ("yyyyyyyyyyyy-ERROR--00---11-----");

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println ("yyyyyyyyyyyy-ERROR--11-----");

                    }
                });


            }
        }
    }

}
