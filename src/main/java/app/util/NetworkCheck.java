/*
 * Reads the active network from ConnectivityManager and reduces it to a one- or two-letter state.
 * isNetworkAvailable builds on that state: it answers true or false and warns the user on the
 * given view when offline.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.session.SnackbarUtil;

/**
 * Tells whether the device is connected before a screen asks the server.
 */
public class NetworkCheck {

    /**
     * Answers whether the device is connected; when not, shows the network snackbar on the view.
     */
    public static boolean isNetworkAvailable(Context context, AppCompatActivity activity, View view) {
        // Only "NA" counts as offline, so both "W" and "M" return true. When offline, the snackbar
        // gets an empty message and the true flag.
        if (getConnectionState(context).equals("NA")) {
            SnackbarUtil.showSnackbar(context, "", true, activity, view);
            return false;
        }
        return true;
    }

    /**
     * The connection state: "NA" with none, "W" over Wi-Fi, "M" over mobile data.
     */
    public static String getConnectionState(Context context) {
        // A missing ConnectivityManager is handled like having no active network, giving "NA"
        // instead of a NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NA";
        }
        // Any connected type other than Wi-Fi, Ethernet included, maps to "M".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "W" : "M";
    }
}
