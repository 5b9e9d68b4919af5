/*
 * Holds the products list that ProductListCallback clears and refills in place, together with
 * slots for a request and a session.
 */
package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.ComplaintDetailContract;
import app.session.ClientPrefs;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class ProductListStore implements ComplaintDetailContract {

    public Call<ResponseBody> call = null;
    public ClientPrefs session;
    public ArrayList<HashMap<String, String>> products=new ArrayList<>();

}
