/*
 * Holds the meeting rows that MeetingListCallback clears and refills, and that same list is what
 * it hands to showVisits.
 */
package app.api.responses;

import app.contract.ImageContract;
import app.session.ClientPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MeetingListStore implements ImageContract {

    public ClientPrefs session;

    public Call<ResponseBody> call = null;

    public ArrayList<HashMap<String, String>> meetings= new ArrayList<HashMap<String, String>>();

}
