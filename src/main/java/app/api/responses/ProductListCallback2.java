/*
 * Turns a product list reply into wish list rows: a successful HTTP reply is parsed as JSON, the
 * store's products list is emptied, and a Success flag of "1" turns each entry of the data array
 * into a five-key string map appended to it. The view passed in must be a WishListPresenter, since
 * rows and errors are delivered by casting to it. HTTP errors and failed calls go to
 * showWishListError, while read or parse exceptions are only printed.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

import app.contract.CallContract;
import app.ui.presenter.WishListPresenter;

import com.telvotec.clientmanagement.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListCallback2 implements Callback<ResponseBody> {
    public final Context context;
    public final ProductListStore2 store;
    /**
     * Declared as CallContract.CallView but cast to WishListPresenter for each report.
     */
    public final CallContract.CallView  view ;

    public ProductListCallback2(ProductListStore2 store, CallContract.CallView view, Context context) {
        super();

        this.store =store;
        this.view =view;
        this.context =context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                String responseBody = new String(response.body().string());
                Log.d("TAG","arrayProductList**"+responseBody);
                JSONObject jObj = new JSONObject(responseBody);
                String responseString = jObj.getString("Success");
                responseString = "" + responseString;
                Log.d("TAG","arrayProductList**"+responseString);
                // Emptied before the flag check, so any flag other than "1" leaves the list empty
                // with no call to the view.
                this.store.products.clear();
                if (responseString.equals("1")) {
                    JSONArray arrayProductList = jObj.getJSONArray("data");
                    for (int i = 0; i < arrayProductList.length(); i++) {
                        JSONObject productData = arrayProductList.getJSONObject(i);
                        // A missing key throws JSONException, caught below with the rows added so
                        // far kept and no error shown.
                        String ProductID = productData.getString("ProductID");
                        String ProductName = productData.getString("ProductName");
                        String UOM = productData.getString("UOM");
                        String Price = productData.getString("Price");
                        String Wishlist = productData.getString("Wishlist");
                        Log.d("arrayProductList==", "ProductID" + ProductID);
                        Log.d("arrayProductList==", "ProductName" + ProductName);
                        HashMap<String, String> productlist = new HashMap<String, String>();
                        productlist.put("ProductID", ProductID);
                        productlist.put("ProductName", ProductName);
                        productlist.put("UOM", UOM);
                        productlist.put("Price", Price);
                        productlist.put("Wishlist", Wishlist);
                        // showWishList runs after each add, not once after the loop: three
                        // products give three calls with lists of one, two and three rows, and an
                        // empty data array gives none.
                        this.store.products.add(productlist);
                        ((WishListPresenter) this.view).showWishList(this.store.products);
                    }
                }
            }
            else{
                ((WishListPresenter) this.view).showWishListError(context.getString(R.string.contact_support)+" 23", context.getString(R.string.internalError), false);
            }
        } catch (IOException e) {
            // Read and parse failures are only printed; the view gets neither a list nor an error.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The final argument is true here, while a reply that fails the response.isSuccessful() check passes
     * false.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failed calls report the no-internet text with " 25" appended, distinct from the " 23"
        // used for an HTTP error.
        CallContract.CallView callView = this.view;
        ((WishListPresenter) callView).showWishListError(context.getString(R.string.noInternetMessage)+" 25", context.getString(R.string.noInternetAlert), true);
    }
}
