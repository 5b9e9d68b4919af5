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

import f.b.k.h_2;
import f.b0.f_2;
import f.b0.n;
import f.b0.v.k_2;
import f.b0.v.s.d;

import g.d.a.c.i0.o;
import app.ClientApp;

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
    public static void showSnackbar(final Context context, String title, boolean netWorkFail, h_2 activity, View appBarLayout)
    {
        if (netWorkFail)
        {

            String message = "";
            // Any result other than "NA", "W" or "M" returns without showing anything.
            if (g.d.a.b.h.h.c.y(context).equals("NA")) {
                message = "Enable your mobile data or wifi";
            }else if(g.d.a.b.h.h.c.y(context).equals("W")){
                message = "Your wifi connection is limited. Try alternatives";
            }else if(g.d.a.b.h.h.c.y(context).equals("M")){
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
                snack.e = 2_000;
                snack.i();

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
    public static void showSnackbarWithAction(final h_2 activity, final Context context, View appBarLayout, String title)
    {
        String actionButtonTitle = "Settings";

        try
        {
            //Show the snack bar with given message and 'Settings' action
            Snackbar snack = Snackbar.make(appBarLayout, title, Snackbar.LENGTH_INDEFINITE);

            SettingsClickListener settingsClickListener = new SettingsClickListener(context);
            ViewGroup snackbarView = snack.c_3;
            // The cast assumes the first child is a SnackbarContentLayout. A failure is caught
            // below and nothing is shown.
            SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarView.getChildAt(0);
            TextView actionButton = contentLayout.getActionView();
            // With the constant title above, this branch always runs. The else branch applies only
            // if the title is made empty.
            if (!TextUtils.isEmpty(actionButtonTitle))
            {
                snack.t = true;
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(actionButtonTitle);
                actionButton.setOnClickListener(new o(snack, settingsClickListener));
            }
            else
            {
                //Hide and disable the action button
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(null);
                snack.t = false;
            }

            snack.i();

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
        n.a syncBuilder1 = new n.a(TaskWorker.class, 15L, TimeUnit.MINUTES);
        syncBuilder1.d.add("DAILY_PERIODIC_CHECK_20_MINS_sales");
        // Either check throws IllegalArgumentException before any request is built.
        if (syncBuilder1.a && Build.VERSION.SDK_INT >= 23 && syncBuilder1.c.j.c)
        {
            throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
        }
        f.b0.v.r.o workSpec = syncBuilder1.c;
        if (workSpec.q && Build.VERSION.SDK_INT >= 23 && workSpec.j.c)
        {
            throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
        }
        // The request is built before the builder gets a new random id, so this request keeps the
        // earlier id.
        n syncWork1 = new n(syncBuilder1);
        syncBuilder1.b = UUID.randomUUID();
        syncBuilder1.c = new f.b0.v.r.o(syncBuilder1.c);
        syncBuilder1.c.a_5 = syncBuilder1.b.toString();

        // Created once and then reused by every later call.
        if (ClientApp.session == null)
        {
            ClientApp.session = k_2.a(context);
        }

        k_2 workManager = (k_2) ClientApp.session;
        f_2 policy = f_2.REPLACE;
        f.b0.v.f_2 continuation = new f.b0.v.f_2(workManager,
                "DAILY_PERIODIC_CHECK_20_MINS_sales",
                policy,
                Collections.singletonList(syncWork1));
        // When continuation.h is set, nothing is enqueued; the ids in continuation.e are only
        // logged.
        if (!continuation.h)
        {
            d enqueueRunnable = new d(continuation);
            ((f.b0.v.s.p.b) continuation.a.d).a.execute(enqueueRunnable);
            continuation.i = enqueueRunnable.c;
        }
        else
        {
            f.b0.k_2.c().f(f.b0.v.f_2.j, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.e)));
        }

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
