/*
 * Holds the pendingList that PendingListCallback clears and refills in place, together with slots
 * for a request and a session.
 */
package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.HelpContract;
import app.session.ClientPrefs;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class PendingListStore implements HelpContract {

    public Call<ResponseBody> apiCall = null;
    public ClientPrefs session;
    public ArrayList<HashMap<String, String>> pendingList=new ArrayList<>();

}
