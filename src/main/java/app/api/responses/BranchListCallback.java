/*
 * Receives the reply to a branch-list request. On a successful HTTP reply it parses the JSON body,
 * refills the repository's shared branches list with one string map per branch, and reports the
 * result through the view. It reaches that view by casting the view to BranchPresenter and using
 * that presenter's own view. The "Success" field picks the path: "1" delivers the list, and "0"
 * shows a no-data failure. Transport failures and non-successful HTTP codes hide the loading
 * indicator and show an error instead. IO and JSON errors are only printed, so the view then
 * receives nothing.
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

import app.contract.ComplaintsContract;
import app.ui.presenter.BranchPresenter;

public class BranchListCallback implements Callback<ResponseBody> {

    /**
     * Owns the branches list that each parsed reply clears and refills; the view is later handed
     * this same list object.
     */
    public final BranchListRepository source;
    public final ComplaintsContract.ComplaintsView view;
    public final Context context;

    public BranchListCallback(BranchListRepository source, ComplaintsContract.ComplaintsView view, Context context) {
        this.source = source;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("ComplainsList", "" + "Failure" + "0" + "0");
        // The view must be a BranchPresenter at run time, or this cast throws ClassCastException
        // before loading is hidden.
        BranchPresenter presenter = (BranchPresenter) view;
        presenter.view.hideLoading();
        // The true flag, unlike the false used for server errors, marks this as a connectivity
        // failure; a fixed code is appended to the message text.
        presenter.view.onFailure(context.getString(R.string.noInternetMessage) + " 34", context.getString(R.string.noInternetAlert), true);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String errorMsg;
            String errorTitle;
            // If response.isSuccessful() is false, a contact-support error with code 23 is shown and the body
            // is not parsed.
            if (!response.isSuccessful()) {
                errorTitle = context.getString(R.string.contact_support) + " 23";
                errorMsg = context.getString(R.string.internalError);
                BranchPresenter presenter = (BranchPresenter) view;
                presenter.view.hideLoading();
                presenter.view.onFailure(errorTitle, errorMsg, false);
                return;
            }

            // string() consumes the body, so it is read once; a body that is not a JSON object
            // throws JSONException and nothing reaches the view.
            String strResponse = new String(response.body().string());
            Log.d("TAG", "callPostToGetComplainsList**" + strResponse);
            JSONObject postObject = new JSONObject(strResponse);
            String Success = "" + postObject.getString("Success");
            Log.d("TAG", "callPostToGetComplainsList**" + Success);
            // Cleared before the Success check, so any reply other than "1" leaves the list empty.
            source.branches.clear();

            if (Success.equals("1")) {

                JSONArray arr = postObject.getJSONArray("BranchList");
                // Every field is read with getString, so a branch missing any of the six keys
                // aborts the parse through JSONException, after earlier branches were already
                // added.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonobject = arr.getJSONObject(i);

                    String BranchName = jsonobject.getString("BranchName");
                    String Phone = jsonobject.getString("Phone");
                    String Location = jsonobject.getString("Location");
                    String Latitude = jsonobject.getString("Latitude");
                    String Longitude = jsonobject.getString("Longitude");
                    String KM = jsonobject.getString("KM");

                    Log.d("arrayMeetingList==", "BranchName" + BranchName);
                    Log.d("arrayMeetingList==", "Phone" + Phone);

                    HashMap<String, String> meetingListHashMap = new HashMap<>();

                    meetingListHashMap.put("BranchName", BranchName);
                    meetingListHashMap.put("Phone", Phone);
                    meetingListHashMap.put("Location", Location);
                    meetingListHashMap.put("Latitude", Latitude);
                    meetingListHashMap.put("Longitude", Longitude);
                    meetingListHashMap.put("KM", KM);

                    source.branches.add(meetingListHashMap);
                }
                // The view receives the whole list once, an empty BranchList too.
                BranchPresenter presenter = (BranchPresenter) view;
                presenter.view.hideLoading();
                presenter.view.onSuccess(source.branches);
            }

            // A Success value other than "1" or "0" matches neither check and leaves the view
            // untouched.
            if (Success.equals("0")) {
                errorTitle = "No data found";
                errorMsg = "Branch list is empty";
                BranchPresenter presenter = (BranchPresenter) view;
                presenter.view.hideLoading();
                presenter.view.onFailure(errorTitle, errorMsg, false);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
