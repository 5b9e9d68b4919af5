/*
 * Handles the server reply to an add-branch request from AddBranchActivity. If Success is "1", it
 * clears the form's five fields and opens BranchesActivity. Any other Success value shows the
 * server's Msg as a toast. Network failures show a generic "Failed" toast, and unreadable or
 * malformed bodies are only printed as stack traces.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telvotec.clientmanagement.Activity.AddBranchActivity;
import com.telvotec.clientmanagement.Activity.BranchesActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBranchCallback implements Callback<ResponseBody> {

    /**
     * The activity whose form fields are cleared; it also serves as the context for toasts and
     * navigation.
     */
    public final AddBranchActivity activity;

    public AddBranchCallback(AddBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        System.out.println("yyyyyyyyyyyy-ERROR--11--------");
        // This runs only for transport failures such as no connection; HTTP error codes reach
        // onResponse instead.
        Toast.makeText(activity, "Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Nothing happens when response.isSuccessful() is false.
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body and closes it, so it can be consumed only once per
                // response.
                String locationData = new String(response.body().string());
                String Message;
                String ErrorCode;
                Log.d("addBranchApi  ==", "PostLogin" + locationData);
                JSONObject jsonObject = new JSONObject(locationData);
                System.out.println("yyyyyyyyyyyy-jsonObject----------" + jsonObject.toString());
                // getString throws JSONException when Success or Msg is absent, and the catch
                // below then shows no toast at all.
                ErrorCode = "" + jsonObject.getString("Success");
                Message = "" + jsonObject.getString("Msg");
                Log.d("TAG", "Message--" + Message);
                if (ErrorCode.equals("1")) {
                    Toast.makeText(activity, "Location added", Toast.LENGTH_LONG).show();
                    activity.personNameEt.setText("");
                    activity.phoneBranchEt.setText("");
                    activity.pincodeEt.setText("");
                    activity.kmTravelledEt.setText("");
                    activity.branchAddressEt.setText("");
                    Intent branches = new Intent(activity, BranchesActivity.class);
                    activity.startActivity(branches);

                } else {
                    System.out.println("yyyyyyyyyyyy-ERROR--00--------" + ErrorCode);
                    Toast.makeText(activity, Message, Toast.LENGTH_LONG).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
