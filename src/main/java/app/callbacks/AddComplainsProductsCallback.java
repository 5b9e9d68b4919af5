/*
 * Fills AddComplainsActivity's product lists from the product-list reply. On an HTTP success it
 * parses the body and empties productMaps and productNames. When Success is "1", it appends one
 * entry to each list for every element of the "data" array, so position i in one list matches
 * position i in the other. Failures and HTTP errors leave the lists as they were and show nothing.
 */
package app.callbacks;

import android.util.Log;

import com.telvotec.clientmanagement.Activity.AddComplainsActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddComplainsProductsCallback implements Callback<ResponseBody> {

    /**
     * Owns the productMaps and productNames lists, which this callback rewrites on every parsed
     * reply.
     */
    public final AddComplainsActivity activity;

    public AddComplainsProductsCallback(AddComplainsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                String arrayProductList = new String(response.body().string());
                Log.d("TAG", "arrayProductList" + "**" + arrayProductList);
                JSONObject jsonObject = new JSONObject(arrayProductList);
                String ErrorCode;
                ErrorCode = "" + jsonObject.getString("Success");
                Log.d("TAG", "arrayProductList" + "**" + ErrorCode);
                // Both lists are cleared before Success is checked, so a reply with any other
                // Success value leaves them empty rather than stale.
                activity.productMaps.clear();
                activity.productNames.clear();
                if (ErrorCode.equals("1")) {
                    JSONArray arr = jsonObject.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jn = arr.getJSONObject(i);
                        // Every element must carry all six keys; one missing key throws
                        // JSONException and ends the loop, leaving only the earlier elements in
                        // the lists.
                        String ProductID = jn.getString("ProductID");
                        String ProductName = jn.getString("ProductName");
                        String UOM = jn.getString("UOM");
                        String Price = jn.getString("Price");
                        String Wishlist = jn.getString("Wishlist");
                        String Description = jn.getString("Description");

                        Log.d("arrayProductList" + "==", "ProductID" + ProductID);
                        Log.d("arrayProductList" + "==", "ProductName" + ProductName);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ProductID", ProductID);
                        map.put("ProductName", ProductName);
                        map.put("UOM", UOM);
                        map.put("Price", Price);
                        map.put("Wishlist", Wishlist);
                        map.put("Description", Description);
                        // productNames receives each element's ProductID, while productMaps keeps
                        // all six fields under their JSON key names.
                        activity.productNames.add(ProductID);
                        activity.productMaps.add(map);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
