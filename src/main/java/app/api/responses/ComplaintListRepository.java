/*
 * Holds the complaint-list request and the complaint maps that ComplaintListCallback clears and
 * refills on each reply.
 */
package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.contract.ComplaintListContract;

public class ComplaintListRepository implements ComplaintListContract
{
    public Call<ResponseBody> call = null;
    public ArrayList<HashMap<String, String>> complaints = new ArrayList<>();
}
