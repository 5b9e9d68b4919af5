/*
 * Uploads complaints saved offline in a local SQLite table to the server in a single JSON POST,
 * and deletes the local copies once the server reports success. postComplaints reads every row
 * into ComplaintInfo objects and turns each usable row into a JSON object. Each object mixes row
 * fields with the client, subscription and phone values from ClientPrefs, and all of them are
 * wrapped under "ComplaintList". The request is queued asynchronously, and its callback reports
 * the outcome to the StatusView. On a network failure the callback asks SnackbarUtil to schedule a
 * sync and leaves the stored rows in place.
 */
package app.api.responses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.APIService;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.contract.StatusContract;
import app.contract.StatusContract.StatusView;
import app.database.ClientDatabaseHelper;
import app.model.ComplaintInfo;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintSubmitter implements StatusContract {

    /**
     * Reassigned on every postComplaints run, so it refers only to the most recent request.
     */
    public Call<ResponseBody> apiCall = null;
    /**
     * Created fresh from the context on each run. It supplies ClientID, SubscriptionID and Phone
     * for every entry, so the row's own user, subscription and mobile values are not what gets
     * sent.
     */
    public ClientPrefs session;

    @Override
    public void postComplaints(StatusView view, Context context) {

        APIService apiService = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostComplaints/");

        ClientDatabaseHelper clientDatabaseHelper = new ClientDatabaseHelper(context);
        session = new ClientPrefs(context);
        JSONArray jsonArray = new JSONArray();
        ArrayList<ComplaintInfo> complaints = new ArrayList<>();
        ArrayList<ComplaintInfo> complaints_offline = new ArrayList<>();
        // This handle is used only for the read and is closed before the network call. The
        // callback clears rows later through clientDatabaseHelper, not through this handle.
        SQLiteDatabase sqLiteAdapter = clientDatabaseHelper.getReadableDatabase();

        String selectQuery = "SELECT * FROM OFFLINE_COMPLAINS_TABLE";
        Cursor cursor = sqLiteAdapter.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false and the loop is skipped. The request is
        // still sent, as {"ComplaintList":[]}.
        if (cursor.moveToFirst()) {
            do {
                ComplaintInfo complaintInfo = new ComplaintInfo();
                // Columns are looked up by name and read as strings. Of these fields, only
                // clientName, complaintTypeId, description, referenceNo and productId reach the
                // request body.
                complaintInfo.userId = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_USER_ID"));
                complaintInfo.subscriptionId = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_SUB_ID"));
                complaintInfo.referenceNo = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_REFERANCE_NUM"));
                complaintInfo.clientName = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_CLIENT_NAME"));
                complaintInfo.fullName = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_FULL_NAME"));
                complaintInfo.mobile = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_MOBILE"));
                complaintInfo.complaintTypeId = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_TYPE"));
                complaintInfo.description = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_DECSRIPTION"));
                complaintInfo.productId = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_PRODUCT_ID"));
                complaintInfo.attachment = cursor.getString(cursor.getColumnIndex("OFFLINE_COMPLAINS_ATTACHMENT"));
                complaints_offline.add(complaintInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteAdapter.close();

        complaints.addAll(complaints_offline);

        for (ComplaintInfo orderPostRequestModel : complaints) {

            // Rows with a null user id are skipped. complaintTypeId is dereferenced here, so it
            // must be non-null, and an empty one is skipped.
            if (orderPostRequestModel.userId != null && !orderPostRequestModel.complaintTypeId.isEmpty()) {
                // Each qualifying row appends one object to the shared jsonArray. For example,
                // three stored rows, one of them with a null userId, give two entries.
                JSONObject json = new JSONObject();
                try {
                    json.put("ClientID", session.getClientId());
                    json.put("SubscriptionID", session.getSubscriptionId());
                    json.put("ClientName", orderPostRequestModel.clientName);
                    json.put("Phone", session.getPhoneNumber());
                    json.put("ComplaintTypeID", orderPostRequestModel.complaintTypeId);
                    json.put("Description", orderPostRequestModel.description);
                    json.put("ReferenceNo", orderPostRequestModel.referenceNo);
                    json.put("ProductID", orderPostRequestModel.productId);
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject main = new JSONObject();
                try {
                    main.put("----jsonArrayAddCompl------", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject jsonFinal = new JSONObject();
        try {
            // Produces a body of the form {"ComplaintList":[{...},{...}]}, with one element per
            // accepted row.
            jsonFinal.put("ComplaintList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonFinalUrl = jsonFinal.toString();
        System.out.println("lllllllll-----" + "POST_TO_GET_COMPLAINTS_LIST" + " server-------" + jsonFinalUrl);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The JSON string is sent as the raw request body with a UTF-8 JSON content type.
        apiCall = apiService.postToPerformConplaints(RequestBody.create(JSON, jsonFinalUrl));

        // enqueue returns at once. The callback runs later, after the database handle above has
        // already been closed.
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        String res_data = new Gson().toJson(response.body());
                        System.out.println("-------hhhhhhhhhh---"+"POST_TO_GET_COMPLAINTS_LIST"+"-----"+ res_data);
                        // The body is read as text here and parsed below. Only this string is used
                        // for the Success and Msg checks.
                        res_data = new String(response.body().string());

                        Log.d("TAG", "callPostToGetRating**" + res_data);
                        JSONObject jsonObject = new JSONObject(res_data);
                        // getString throws JSONException if the key is absent. That lands in the
                        // catch below, and the view is told nothing.
                        String Success = "" + jsonObject.getString("Success");
                        String Msg = "" + jsonObject.getString("Msg");

                        // Only the string "1" counts as success. In that case every stored offline
                        // complaint is cleared and the server's Msg is shown. Any other value
                        // shows Msg as an error and leaves the rows for the next run.
                        if (Success.equals("1")) {
                            clientDatabaseHelper.clearComplaints();
                            view.showMessage(Msg);
                        }
                        else
                        {

                            System.out.println("-------hhhhhhhhhh---" + "POST_TO_GET_COMPLAINTS_LIST" + "-----" + Msg);
                            view.showError(Msg, context.getString(R.string.alert), false);
                        }
                    }else
                    {
                        // A non-2xx HTTP status shows a generic error with the suffix 21, which
                        // tells it apart from the other error paths.
                        view.showError(context.getString(R.string.justErrorCode) + " 21", context.getString(R.string.alert), false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This is the only branch here that passes true as the third showError argument.
                // The offline rows are not cleared, so a later postComplaints run sends them
                // again.
                view.showError(context.getString(R.string.noInternetMessage) + " 14", context.getString(R.string.alert), true);

                SnackbarUtil.scheduleSync(context);
            }
        });
    }
}
