package app.session;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.telvotec.clientmanagement.Service.TaskWorker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.ClientApp;
import app.util.NetworkCheck;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for snackbars, periodic work scheduling and device or app details.
 */
public class SnackbarUtil {

    /**
     * Shows a snack bar with the given title, or a network failure message
     *
     * @param context Activity context
     * @param title Message shown when there is no network failure
     * @param netWorkFail Whether to show a network failure message with a 'Settings' action
     * @param activity Calling activity
     * @param appBarLayout View the snack bar is shown from
     */
    public static void showSnackbar(final Context context, String title, boolean netWorkFail, AppCompatActivity activity, View appBarLayout)
    {
        if (netWorkFail)
        {

            String message = "";
            // Any result other than "NA", "W" or "M" returns without showing anything.
            if (NetworkCheck.getConnectionState(context).equals("NA")) {
                message = "Enable your mobile data or wifi";
            }else if(NetworkCheck.getConnectionState(context).equals("W")){
                message = "Your wifi connection is limited. Try alternatives";
            }else if(NetworkCheck.getConnectionState(context).equals("M")){
                message = "Your mobile data connection is limited. Try alternatives";
            }else{
                return;
            }

            showSnackbarWithAction(activity, context, appBarLayout, message);

        }else{
            try
            {
                //Show the snack bar with given title
                Snackbar snack = Snackbar.make(appBarLayout, title, Snackbar.LENGTH_LONG);
                snack.setDuration(2_000);
                snack.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows an indefinite snack bar with given title and a 'Settings' action
     *
     * @param activity Calling activity
     * @param context Activity context
     * @param appBarLayout View the snack bar is shown from
     * @param title Message
     */
    public static void showSnackbarWithAction(final AppCompatActivity activity, final Context context, View appBarLayout, String title)
    {
        String actionButtonTitle = "Settings";

        try
        {
            //Show the snack bar with given message and 'Settings' action
            Snackbar snack = Snackbar.make(appBarLayout, title, Snackbar.LENGTH_INDEFINITE);

            SettingsClickListener settingsClickListener = new SettingsClickListener(context);
            snack.setAction(actionButtonTitle, settingsClickListener);

            snack.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 15 minute periodic TaskWorker request. The tag and unique name are both
     * "DAILY_PERIODIC_CHECK_20_MINS_sales".
     */
    public static void scheduleSync(Context context)
    {
        // Builds the periodic request and enqueues it as unique work, replacing an existing one
        PeriodicWorkRequest syncWork = new PeriodicWorkRequest.Builder(TaskWorker.class, 15L, TimeUnit.MINUTES)
                .addTag("DAILY_PERIODIC_CHECK_20_MINS_sales")
                .build();

        // Created once and then reused by every later call.
        if (ClientApp.workManager == null)
        {
            ClientApp.workManager = WorkManager.getInstance(context);
        }

        ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.REPLACE;
        ClientApp.workManager.enqueueUniquePeriodicWork(
                "DAILY_PERIODIC_CHECK_20_MINS_sales",
                policy,
                syncWork);

    }

    /**
     * Finds the token stored at sign-in
     *
     * @param context Activity context
     * @return The stored token, "" when none
     */
    public static String getFirebaseToken(Context context)
    {
        return context.getSharedPreferences("FIREBASE_TOKEN_PREFERENCE_NAME", Context.MODE_PRIVATE)
                .getString("FIREBASE_TOKEN_PREFERENCE_KEY", "");
    }

    /**
     * Finds the version name of the app
     *
     * @param context Activity context
     * @return Version name of the app
     */
    public static String getAppVersion(Context context)
    {
        String version;
        try {
            version = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields "NA" instead of a version name.
            version = "NA";
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Finds the current date
     *
     * @return Current date
     */
    public static String getCurrentDate()
    {
        Calendar calendar = Calendar.getInstance();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Finds the total memory of the device
     *
     * @param context Activity context
     * @return Total memory of the device
     */
    public static String getTotalRam(Context context)
    {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memory);

        long MB = 1_024 * 1_024;
        // Integer division drops any partial megabyte before the conversion to gigabytes.
        long totalMemory = memory.totalMem / MB;
        // Example: 3,000,000,000 bytes gives 2861 MB, then 2.794, which is shown as "2.8 GB". 3072
        // MB gives "3 GB".
        double ramInGb = (double) totalMemory / 1_024;

        //At most one decimal place
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String result = decimalFormat.format(ramInGb);
        return result + " GB";
    }
}
