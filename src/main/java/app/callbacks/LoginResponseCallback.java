/*
 * Handles the login reply. The loading indicator is dismissed and the JSON body is parsed. On a
 * full reply, the contact name, phone, client ID, subscription ID, address and coordinates are
 * saved through the activity's helper, and Success "1" opens the dashboard. A reply with Success
 * "0" and no Phone key only toasts Msg. A transport failure shows a snackbar. Error status codes
 * and parse errors end with just the indicator dismissed.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.session.SnackbarUtil;

import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.VerifyPhoneActivity;
import com.telvotec.clientmanagement.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseCallback implements Callback<ResponseBody> {
    public final VerifyPhoneActivity activity;

    public LoginResponseCallback(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Runs before any branch, so every reply, including one with an error status, clears the
        // indicator.
        activity.dismissLoading();
        if(response.isSuccessful()) {
            try {
                String result;
                String message;
                String PhoneNumber;
                String Subscription;
                String ClientId;
                String Name;
                String c_Lat;
                String c_Long;
                String s_Address;
                // An OkHttp body can be read only once, so its text is kept here and parsed from
                // the copy.
                String responseMessage = new String(response.body().string());
                Log.d("Loginresponsess  ==", "PostLogin" + responseMessage);
                JSONObject jsonObject = new JSONObject(responseMessage);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // A refused login may carry only Success and Msg, so its message is shown before
                // the profile keys below are required.
                if (jsonObject.optString("Success").equals("0") && !jsonObject.has("Phone")) {
                    Toast.makeText(activity, "" + jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // From here on getString throws JSONException for any missing key. That skips all
                // saving and navigation, so a reply must carry every key read below.
                System.out.println("yyyyyyyyyyyy-Phone----------" + jsonObject.getString("Phone"));
                System.out.println("yyyyyyyyyyyy-Name----------" + jsonObject.getString("FullName"));
                System.out.println("yyyyyyyyyyyy-Latitude---------" + jsonObject.getString("Latitude"));
                System.out.println("yyyyyyyyyyyy-Longitude----------" + jsonObject.getString("Longitude"));
                System.out.println("yyyyyyyyyyyy-SubscriptionID----------" + jsonObject.getString("SubscriptionID"));
                result = "" + jsonObject.getString("Success");
                message = "" + jsonObject.getString("Msg");
                PhoneNumber = "" + jsonObject.getString("Phone");
                Subscription = "" + jsonObject.getString("SubscriptionID");
                ClientId = "" + jsonObject.getString("ClientID");
                Name = "" + jsonObject.getString("FullName");
                // these fields are required in the response but not stored
                jsonObject.getString("Email");
                jsonObject.getString("ProfileIcon");
                jsonObject.getString("UserId");
                jsonObject.getString("AppSession");
                jsonObject.getString("DaysLeft");
                jsonObject.getString("RoleID");
                jsonObject.getString("RoleName");
                jsonObject.getString("RegistrationID");
                jsonObject.getString("CheckInRefNo");
                c_Lat = "" + jsonObject.getString("Latitude");
                c_Long = "" + jsonObject.getString("Longitude");
                s_Address = "" + jsonObject.getString("Location");
                activity.activityHelper.setContactName(Name);
                activity.activityHelper.setPhoneNumber(PhoneNumber);
                activity.activityHelper.setClientId(ClientId);
                activity.activityHelper.setSubscriptionId(Subscription);
                activity.activityHelper.setAddress(s_Address);
                // The coordinates bypass the helper's setters and go straight into its editor
                // under "c_lat" and "c_long". Each is followed by its own synchronous commit.
                activity.activityHelper.editor.putString("c_lat", c_Lat);
                activity.activityHelper.editor.commit();

                activity.activityHelper.editor.putString("c_long", c_Long);
                activity.activityHelper.editor.commit();

                Log.d(activity.logTag, "SessionManager0--" + activity.activityHelper.getPhoneNumber());
                Log.d(activity.logTag, "SubscriptionID1--" + activity.activityHelper.getSubscriptionId());
                Log.d(activity.logTag, "LAT--" + activity.activityHelper.getLatitude());
                Log.d(activity.logTag, "LONG--" + activity.activityHelper.getLongitude());

                // Success is compared as text. "1" opens the dashboard and finishes this screen,
                // so Back does not return to it.
                if (result.equals("1")) {
                    Intent i = new Intent(activity, DashBoardActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + result);
                }

                // A "0" reply that did include Phone reaches here after its profile was saved, and
                // its Msg is toasted. Values other than "1" and "0" show nothing.
                if (result.equals("0")) {
                    Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Any transport failure lands here, for example no connection or a timeout. The indicator
        // is cleared and a snackbar is shown on the verify screen's top view.
        activity.dismissLoading();
        activity.getString(R.string.noInternetAlert);
        SnackbarUtil.showSnackbar(activity, activity.getString(R.string.noInternetMessage) + " " + 6, true,
                activity, activity.findViewById(R.id.fragment_verify_otp_top_view));
    }
}
