/*
 * Handles the server reply for the product list shown on the complaint detail screen. It parses
 * the JSON body, rebuilds the ProductListStore's products as one string map per product, and
 * passes that list to the ComplaintDetailView. The store is shared through the constructor and
 * refilled in place on every successful HTTP response. Errors and network failures go to the view
 * through showError.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

import com.telvotec.clientmanagement.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.contract.ComplaintDetailContract;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListCallback implements Callback<ResponseBody> {

    public final ProductListStore productStore;
    public final ComplaintDetailContract.ComplaintDetailView view;
    public final Context context;

    public ProductListCallback(ProductListStore productStore, ComplaintDetailContract.ComplaintDetailView view, Context context) {
        this.productStore = productStore;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {

            if (response.isSuccessful()) {
                String res_data = new String(response.body().string());
                Log.d("TAG", "arrayProductList**" + res_data);
                JSONObject jsonObject = new JSONObject(res_data);
                String arrayProductList = "" + jsonObject.getString("Success");
                Log.d("TAG", "arrayProductList**" + arrayProductList);

                // The list is cleared before Success is checked, so any value other than "1"
                // leaves the store empty.
                productStore.products.clear();
                if (arrayProductList.equals("1")) {
                    // Each product must have all six keys. Price and Wishlist are kept as strings
                    // exactly as the server sends them.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject jsonObject_specific = jsonArray.getJSONObject(i);
                        String arrayProductID = jsonObject_specific.getString("ProductID");
                        String arrayProductName = jsonObject_specific.getString("ProductName");
                        String arrayUOM = jsonObject_specific.getString("UOM");
                        String arrayPrice = jsonObject_specific.getString("Price");
                        String arrayWishlist = jsonObject_specific.getString("Wishlist");
                        String arrayDescription = jsonObject_specific.getString("Description");
                        Log.d("arrayProductList==", "ProductID" + arrayProductID);
                        Log.d("arrayProductList==", "ProductName" + arrayProductName);

                        HashMap<String, String> items = new HashMap<>();
                        items.put("ProductID", arrayProductID);
                        items.put("ProductName", arrayProductName);
                        items.put("UOM", arrayUOM);
                        items.put("Price", arrayPrice);
                        items.put("Wishlist", arrayWishlist);
                        items.put("Description", arrayDescription);

                        productStore.products.add(items);
                        // The view receives the growing list after each product, so it is called
                        // once per product. If "data" is empty, the view is not called.
                        view.showProductList(productStore.products);
                    }
                }
            } else {
                // This uses the same support message and suffix 23 as the pending-list callback.
                view.showError(context.getString(R.string.contact_support) + " 23", context.getString(R.string.internalError), false);
            }
        } catch (IOException e) {
            // Exceptions are only printed, so products may hold just the rows parsed before the
            // failure.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure uses the suffix 25 and passes true.
        view.showError(context.getString(R.string.noInternetMessage) + " 25", context.getString(R.string.noInternetAlert), true);
    }
}
