/*
 * Holds a request slot and the ratings list that RatingCallback clears on each successful
 * response.
 */
package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.SettingsContract;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RatingStore implements SettingsContract {

    public Call<ResponseBody> call = null;
    public ArrayList<HashMap<String, String>> ratings = new ArrayList<>();

}
