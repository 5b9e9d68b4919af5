/*
 * Holds the profile-update request and the ClientPrefs that ProfileUpdateCallback writes confirmed
 * changes into.
 */
package app.api.responses;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.contract.ProfileContract;
import app.session.ClientPrefs;

public class ProfileRepository implements ProfileContract {
    public ClientPrefs prefs;
    public Call<ResponseBody> call = null;
}
