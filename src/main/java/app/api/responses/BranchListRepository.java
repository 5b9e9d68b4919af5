/*
 * Holds the branch-list request and the list of branch maps that BranchListCallback clears and
 * refills on each reply.
 */
package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.contract.ComplaintsContract;
import app.session.ClientPrefs;

public class BranchListRepository implements ComplaintsContract {
    public ClientPrefs session;
    public Call<ResponseBody> call = null;

    public ArrayList<HashMap<String, String>> branches = new ArrayList<>();
}
