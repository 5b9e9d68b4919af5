/*
 * Handles the server reply for the reference list behind the help screen. It parses the JSON body,
 * rebuilds the PendingListStore's list as one string map per entry, and hands that list to the
 * HelpView. The store, view and context come in through the constructor. The store's pendingList
 * is shared state that is cleared and refilled on every successful HTTP response. Errors reach the
 * view through showError, with either fixed text or resource strings.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

import com.telvotec.clientmanagement.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.contract.HelpContract;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingListCallback implements Callback<ResponseBody> {

    public final PendingListStore pendingStore;
    public final HelpContract.HelpView view;
    public final Context context;

    public PendingListCallback(PendingListStore pendingStore, HelpContract.HelpView view, Context context) {
        this.pendingStore = pendingStore;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {

            if (response.isSuccessful()) {
                String res_data = new String(response.body().string());
                Log.d("TAG", "PendingListResponse**" + res_data);
                JSONObject jsonObject = new JSONObject(res_data);
                String Success = "" + jsonObject.getString("Success");
                Log.d("TAG", "PendingListResponse**" + Success);

                // The list is cleared before Success is checked, so a "0" or any other value
                // leaves the store empty.
                pendingStore.pendingList.clear();
                if (Success.equals("1")) {
                    // Every element must carry all eight keys. A missing one makes getString
                    // throw, which ends the loop in the JSONException catch and keeps only the
                    // rows added before it.
                    JSONArray jsonArray = jsonObject.getJSONArray("ReferenceList");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject_specific = jsonArray.getJSONObject(i);
                        String ProductName = jsonObject_specific.getString("ProductName");
                        String ClientName = jsonObject_specific.getString("ClientName");
                        String FullName = jsonObject_specific.getString("FullName");
                        String CompanyName = jsonObject_specific.getString("CompanyName");
                        String Phone = jsonObject_specific.getString("Phone");
                        String Email = jsonObject_specific.getString("Email");
                        String Location = jsonObject_specific.getString("Location");
                        String Date = jsonObject_specific.getString("Date");
                        Log.d("OrderListResponse==", "ProductName" + ProductName);
                        Log.d("OrderListResponse==", "ClientName" + ClientName);

                        HashMap<String, String> items = new HashMap<>();
                        items.put("ProductName", ProductName);
                        items.put("ClientName", ClientName);
                        items.put("FullName", FullName);
                        items.put("CompanyName", CompanyName);
                        items.put("Phone", Phone);
                        items.put("Email", Email);
                        items.put("Location", Location);
                        items.put("Date", Date);

                        pendingStore.pendingList.add(items);
                        // The same list object is passed after each row is added, so three entries
                        // mean three calls, the last one holding all three. An empty ReferenceList
                        // means the view is never called.
                        view.showReferenceList(pendingStore.pendingList);
                    }
                }
                // This is a separate check, so a Success value other than "1" or "0" produces no
                // message at all.
                if (Success.equals("0")) {
                    view.showError("No data found", "Empty Reference List", false);

                }

            } else {
                // A non-2xx status maps to the support message with the suffix 23.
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

        Log.d("ReferenceList","Failure00");

        // A transport failure shows a fixed "Failed" text and passes false, unlike the
        // network-failure paths in the other callbacks.
        view.showError("Failed", context.getString(R.string.alert), false);
    }
}
