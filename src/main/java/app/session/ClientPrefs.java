/*
 * Wraps the "ClientManagement" SharedPreferences file, opened in private mode (0), with typed
 * getters and setters for client details. One editor, created in the constructor, is shared by
 * every setter. Each setter commits at once.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ClientPrefs {
    public SharedPreferences prefs;
    public Context context;
    public SharedPreferences.Editor editor;
    public int mode = 0;

    @SuppressLint("CommitPrefEdits")
    public ClientPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ClientManagement", 0);
        editor = prefs.edit();
    }

    /**
     * Uses a fresh editor to wipe the whole file and always returns false, whatever commit
     * reports.
     */
    public boolean clearAll() {
        context.getSharedPreferences("ClientManagement", 0).edit().clear().commit();
        return false;
    }

    public void setClientId(String clientId) {
        editor.putString("clientID", clientId);
        editor.commit();
    }

    public String getLatitude() {
        // Prefixing "" turns a missing key's null into the text "null", so these getters never
        // return Java null; an unset value must be detected by comparing against "null".
        return "" + prefs.getString("c_lat", null);
    }

    public String getLongitude() {
        return "" + prefs.getString("c_long", null);
    }

    public String getContactName() {
        return "" + prefs.getString("ContactName", null);
    }

    public void setContactName(String name) {
        editor.putString("ContactName", name);
        editor.commit();
    }

    public String getPhoneNumber() {
        return "" + prefs.getString("phoneNumber", null);
    }

    public void setPhoneNumber(String number) {
        editor.putString("phoneNumber", number);
        editor.commit();
    }

    public String getSubscriptionId() {
        return "" + prefs.getString("SubscriptionID", null);
    }

    public void setSubscriptionId(String subscriptionID) {
        editor.putString("SubscriptionID", subscriptionID);
        editor.commit();
    }

    public String getClientId() {
        return "" + prefs.getString("clientID", null);
    }

    public String getAddress() {
        return "" + prefs.getString("address", null);
    }

    public void setAddress(String address) {
        editor.putString("address", address);
        editor.commit();
    }

}
