/*
 * Handles the reply to a complaint-list request. It parses the JSON body into one string map per
 * complaint and stores the maps in the repository's complaints list. It then passes the results or
 * errors to the view, which it casts to ComplaintsListPresenter. The "Success" field decides the
 * outcome: "1" fills the list, and "0" reports no data. Transport failures are shown with the
 * retry flag set, while non-successful HTTP codes show a contact-support error without it. IO and
 * JSON errors are only printed.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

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

import app.contract.ComplaintListContract;
import app.ui.presenter.ComplaintsListPresenter;

public class ComplaintListCallback implements Callback<ResponseBody> {

    /**
     * The list object is shared: each parsed reply clears it, and it is handed to the view as it
     * grows.
     */
    public final ComplaintListRepository source;
    public final ComplaintListContract.ComplaintListView view;
    public final Context context;

    public ComplaintListCallback(ComplaintListRepository source, ComplaintListContract.ComplaintListView view, Context context) {
        this.source = source;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The retry flag is true only here, for transport failures such as no connection; a fixed
        // code is appended to the message.
        String errorTitle = context.getString(R.string.noInternetMessage) + " 25";
        String errorMsg = context.getString(R.string.noInternetAlert);
        ((ComplaintsListPresenter) view).showFailure(errorTitle, errorMsg, true);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String Success;
        try {
            String errorTitle;
            String errorMsg;
            // If response.isSuccessful() is false, a contact-support error with code 23 is shown
            // and the body is not parsed.
            if (!response.isSuccessful()) {
                errorTitle = context.getString(R.string.contact_support) + " 23";
                errorMsg = context.getString(R.string.internalError);
                ((ComplaintsListPresenter) view).showFailure(errorTitle, errorMsg, false);
                return;
            }

            // string() consumes the body, so it is read once; a body that is not a JSON object
            // throws JSONException and nothing reaches the view.
            String strResponse = new String(response.body().string());
            Log.d("TAG", "callPostToGetComplainsList**" + strResponse);
            JSONObject postObject = new JSONObject(strResponse);
            Success = "" + postObject.getString("Success");
            Log.d("TAG", "callPostToGetComplainsList**" + Success);
            // Cleared before the Success check, so a "0" reply or an unknown value leaves an empty
            // list.
            source.complaints.clear();


            if (Success.equals("1")) {


                JSONArray arr = postObject.getJSONArray("ComplaintList");
                // Each of the eleven fields is read with getString, so a complaint missing any key
                // throws JSONException and stops the loop, leaving earlier complaints in the list.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonobject = arr.getJSONObject(i);

                    String SubscriptionID = jsonobject.getString("SubscriptionID");
                    String ComplaintType = jsonobject.getString("ComplaintType");
                    String Description = jsonobject.getString("Description");
                    String Attachment = jsonobject.getString("Attachment");
                    String RaisedOn = jsonobject.getString("RaisedOn");
                    String BaseURL = jsonobject.getString("BaseURL");
                    String Product = jsonobject.getString("Product");
                    String ComplaintID = jsonobject.getString("ComplaintID");
                    String Status = jsonobject.getString("Status");
                    String ClosedRemarks = jsonobject.getString("ClosedRemarks");
                    String ClosedDate = jsonobject.getString("ClosedDate");

                    Log.d("arrayMeetingList==", "SubscriptionID" + SubscriptionID);
                    Log.d("arrayMeetingList==", "ComplaintType" + ComplaintType);

                    HashMap<String, String> complaintsListHashMap = new HashMap<>();

                    complaintsListHashMap.put("SubscriptionID", SubscriptionID);
                    complaintsListHashMap.put("ComplaintType", ComplaintType);
                    complaintsListHashMap.put("Description", Description);
                    complaintsListHashMap.put("Attachment", Attachment);
                    complaintsListHashMap.put("RaisedOn", RaisedOn);
                    complaintsListHashMap.put("BaseURL", BaseURL);
                    complaintsListHashMap.put("Product",Product);
                    complaintsListHashMap.put("ComplaintID",ComplaintID);
                    complaintsListHashMap.put("Status",Status);
                    complaintsListHashMap.put("ClosedRemarks",ClosedRemarks);
                    complaintsListHashMap.put("ClosedDate",ClosedDate);

                    // showComplaints follows each add, so for three complaints the view gets the
                    // same list three times, holding 1, 2 and then 3 entries; an empty
                    // ComplaintList never calls the view.
                    source.complaints.add(complaintsListHashMap);

                    ((ComplaintsListPresenter) view).showComplaints(source.complaints);
                }
            }

            if (Success.equals("0")) {

                errorTitle = "No data found";
                // The message is left empty, so only the title is shown for a reply with no
                // complaints.
                errorMsg = "";
                ((ComplaintsListPresenter) view).showFailure(errorTitle, errorMsg, false);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
