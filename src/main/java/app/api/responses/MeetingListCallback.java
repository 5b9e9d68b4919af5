/*
 * Turns a meeting list reply into rows for the screen: a successful HTTP reply is parsed as JSON,
 * the store's meetings list is emptied, and a Success flag of "1" refills it with one string map
 * per meeting before the presenter's view shows it. The view passed in must be a
 * MeetingCountPresenter, since each report back casts it to that type. A flag of "0" shows a no
 * data error, and read or parse exceptions are only printed.
 */
package app.api.responses;

import android.content.Context;
import android.util.Log;

import app.contract.ImageContract;
import app.ui.presenter.MeetingCountPresenter;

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

public class MeetingListCallback implements Callback<ResponseBody> {
    /**
     * Used only for string resource lookups in the error messages.
     */
    public final Context context;
    /**
     * Its meetings list is emptied and refilled here, and that same list object goes to
     * showVisits.
     */
    public final MeetingListStore store;
    /**
     * Typed as ImageContract.ImageView but cast to MeetingCountPresenter, so another
     * implementation throws ClassCastException.
     */
    public final ImageContract.ImageView  view ;

    public MeetingListCallback(MeetingListStore store, ImageContract.ImageView view, Context context) {
        super();

        this.store =store;
        this.view =view;
        this.context =context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Other HTTP statuses skip parsing and report the contact_support text with " 23"
            // appended.
            if (response.isSuccessful()) {
                String responseBody = new String(response.body().string());
                Log.d("TAG","arrayMeetingList**"+responseBody);
                JSONObject jObj = new JSONObject(responseBody);
                String responseString = jObj.getString("Success");
                responseString = "" + responseString;
                Log.d("TAG","arrayMeetingList**"+responseString);
                // Emptied before the flag check, so any flag but "1" leaves it empty; a flag other
                // than "1" or "0" calls nothing on the view.
                this.store.meetings.clear();
                if (responseString.equals("1")) {
                    JSONArray arrayMeetingList = jObj.getJSONArray("MeetingList");
                    // Any absent key makes getString throw JSONException, which ends in the catch
                    // with the earlier rows kept and no view call.
                    for (int i = 0; i < arrayMeetingList.length(); i++) {
                        JSONObject orderData = arrayMeetingList.getJSONObject(i);
                        String Executive = orderData.getString("Executive");
                        String ClientName = orderData.getString("ClientName");
                        String Phone = orderData.getString("Phone");
                        String Status = orderData.getString("Status");
                        String MOT = orderData.getString("MOT");
                        String OnDate = orderData.getString("OnDate");
                        String OnTime = orderData.getString("OnTime");
                        String Location= orderData.getString("Location");
                        String Latitude= orderData.getString("Latitude");
                        String Longitude= orderData.getString("Longitude");
                        String Purpose= orderData.getString("Purpose");
                        String MeetingID= orderData.getString("MeetingID");
                        String Rating= orderData.getString("Rating");
                        String Remarks= orderData.getString("Remarks");
                        Log.d("arrayMeetingList==", "Executive" + Executive);
                        Log.d("arrayMeetingList==", "ClientName" + ClientName);
                        // Each map holds all 14 fields under their JSON names; for example, a
                        // MeetingList of two objects yields two maps.
                        HashMap<String, String> orderlist = new HashMap<String, String>();

                        orderlist.put("Executive", Executive);
                        orderlist.put("ClientName", ClientName);
                        orderlist.put("Phone", Phone);
                        orderlist.put("Status", Status);
                        orderlist.put("MOT", MOT);
                        orderlist.put("OnDate", OnDate);
                        orderlist.put("OnTime", OnTime);
                        orderlist.put("Location", Location);
                        orderlist.put("Latitude", Latitude);
                        orderlist.put("Longitude", Longitude);
                        orderlist.put("Purpose", Purpose);
                        orderlist.put("MeetingID", MeetingID);
                        orderlist.put("Rating", Rating);
                        orderlist.put("Remarks", Remarks);
                        this.store.meetings.add(orderlist);
                    }
                    // Runs only after the whole array has parsed; an empty MeetingList still
                    // dismisses loading and shows an empty list.
                    MeetingCountPresenter presenter = (MeetingCountPresenter) this.view;
                    presenter.view.dismissLoading();
                    presenter.view.showVisits(this.store.meetings);
                }
                else
                if (responseString.equals("0")) {
                    MeetingCountPresenter presenter = (MeetingCountPresenter) this.view;
                    presenter.view.dismissLoading();
                    presenter.view.showError("No data found  " , context.getString(R.string.internalError) , false);
                }
            }
            else{
                ((MeetingCountPresenter) this.view).handleError(context.getString(R.string.contact_support)+" 23", context.getString(R.string.internalError), false);
            }
        } catch (IOException e) {
            // Neither dismissLoading nor an error message reaches the view here.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with a Throwable instead of a reply. The final argument is true here, while a reply
     * that fails the response.isSuccessful() check passes false.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The message goes to standard output; the reported text carries " 34" rather than " 23"
        // to mark a call that got no reply.
        System.out.println("ggggggggggggggg------------t-------------------"+t.getLocalizedMessage());
        ((MeetingCountPresenter) this.view).handleError(context.getString(R.string.noInternetMessage)+" 34", context.getString(R.string.noInternetAlert), true);
    }
}
