/*
 * Loads complaint types into AddComplainsActivity. On an HTTP success it parses the body and
 * empties issueTypeNames and issueTypeMaps. When Success is "1", it appends each ComplaintTypeList
 * entry to both lists, keeping them index-aligned. Failures, HTTP errors and parse problems show
 * nothing to the user.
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

public class ComplaintTypeCallback implements Callback<ResponseBody> {

    public final AddComplainsActivity activity;

    public ComplaintTypeCallback(AddComplainsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if(response.isSuccessful()) {
                String arrayList = new String(response.body().string());
                Log.d("TAG", "CallpostToGetTheListOfComplaintType" + "**" + arrayList);
                JSONObject jsonObject = new JSONObject(arrayList);
                String ErrorCode = "" + jsonObject.getString("Success");
                Log.d("TAG", "CallpostToGetTheListOfComplaintType" + "**" + ErrorCode);
                // Clearing happens before the Success check, so a Success of "0" leaves both lists
                // empty.
                activity.issueTypeNames.clear();
                activity.issueTypeMaps.clear();
                if (ErrorCode.equals("1")) {
                    JSONArray arr = jsonObject.getJSONArray("ComplaintTypeList");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jn = arr.getJSONObject(i);
                        // A missing ComplaintType or ComplaintTypeID throws JSONException and ends
                        // the loop, with only the earlier entries added.
                        String ComplaintType = jn.getString("ComplaintType");
                        String ComplaintTypeID = jn.getString("ComplaintTypeID");
                        Log.d("arrayList" + "==", "ComplaintType" + ComplaintType);
                        Log.d("arrayMeetingList" + "==", "ComplaintType" + ComplaintType);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ComplaintType", ComplaintType);
                        map.put("ComplaintTypeID", ComplaintTypeID);
                        // issueTypeNames gets the display text, and the map at the same index
                        // pairs that text with its ComplaintTypeID.
                        activity.issueTypeNames.add(ComplaintType);
                        activity.issueTypeMaps.add(map);
                    }
                }
                if (ErrorCode.equals("0")) {

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
