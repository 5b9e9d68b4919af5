/*
 * Prepares each Robolectric test and gives the tests shared helpers. start() sets the VM name,
 * starts and resets the PortalServer, and points the app at it through a system property. It also
 * puts the device online and sends the battery and automatic-time state a phone has. signIn()
 * writes the seeded client's session into ClientPrefs, so screens open as they would after login.
 * await() and pick() drive the main looper, while count(), row() and text() read what lists and
 * TextViews show. Tests call start() in their setup before anything reaches the server.
 */
package com.telvotec.clientmanagement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import app.session.ClientPrefs;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.PortalServer;

/**
 * The host's part of a run under Robolectric: the VM name a device reports (so Retrofit calls back
 * on the main looper), the server stand-in with the app pointed at it, and the device state a
 * phone has (a connection, the battery broadcast, automatic date and time zone).
 */
public final class Host {
    private Host() {}

    /** Starts (once) and reseeds the server stand-in, and gives the device its usual state. */
    public static PortalServer start() {
        // A system property is process-wide, so this value stays set for every later test run in
        // the same JVM.
        System.setProperty("java.vm.name", "Dalvik");
        // Calling reset() after start() returns the server to its seeded data, even if an earlier
        // test in the same JVM changed that data.
        PortalServer server = PortalServer.start();
        server.reset();
        // The app reads its server address from this property. Tests that point it at an
        // unreachable port rely on the next start() to restore it.
        System.setProperty("clientmanagement.server", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // Every test begins online; a test that needs no connection calls online(false) after
        // start().
        online(true);
        // Level 80 on a scale of 100, so anything that computes level divided by scale sees 80
        // percent.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // The broadcast is sticky, so a receiver registered later still gets this intent as the
        // current battery state.
        context.sendStickyBroadcast(battery);
        // A value of 1 for both settings means automatic date and time and automatic time zone are
        // both on.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        return server;
    }

    /** Connects the device over Wi-Fi, or takes its connection away. */
    public static void online(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the manager report no connection. Otherwise the network is
        // connected and available, of type TYPE_WIFI with subtype 0.
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null;
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Stores the session of a seeded client, as the login leaves it. */
    public static ClientPrefs signIn() {
        ClientPrefs prefs = new ClientPrefs(RuntimeEnvironment.getApplication());
        prefs.setPhoneNumber(Seed.PHONE);
        prefs.setClientId(Seed.CLIENT_ID);
        prefs.setSubscriptionId(Seed.SUBSCRIPTION_ID);
        prefs.setContactName(Seed.NAME);
        prefs.setAddress(Seed.ADDRESS);
        // commit() writes synchronously, so the coordinates are stored before signIn returns and
        // before any screen is built.
        prefs.editor.putString("c_lat", Seed.LATITUDE).putString("c_long", Seed.LONGITUDE).commit();
        return prefs;
    }

    /** Runs the main looper (where Retrofit and WorkManager call back) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is ten seconds from the first call. A condition that is already true
        // returns after one idle pass, with no sleep.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so the last idle pass can still
            // satisfy it.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // The short sleep lets work on other threads, such as network replies, post back
                // to the main looper before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** How many rows the list's adapter holds, -1 before it has one. */
    public static int count(RecyclerView list) {
        // Returning -1 instead of 0 tells "no adapter yet" apart from "empty list". A loop over
        // count() runs zero times in both cases.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row shown at this position, laid out as the screen lays it out. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView bind its view
        // holders; without this pass none are found. A position that does not fit in 4000 pixels,
        // or -1, gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with this id, in an activity or under a view. */
    public static String text(Object parent, int id) {
        // Any parent that is not an Activity is cast to View. An id that is not found gives null
        // and then a NullPointerException.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Opens a date picker by tapping its field, picks the date (month 1-12) and confirms it. */
    public static void pick(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so March (3) is passed as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a main-looper message, so idling is what runs
        // the date-set callback before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first seeded client of stubs/server/seed.json. */
    public static final class Seed {
        /**
         * signIn() stores these values, and tests compare screens and the stored session against
         * them, so they must match the seeded record.
         */
        public static final String PHONE = "9876543210";
        public static final String CLIENT_ID = "101";
        public static final String SUBSCRIPTION_ID = "S1";
        public static final String NAME = "Asha Menon";
        public static final String ADDRESS = "MG Road, Kochi";
        public static final String LATITUDE = "9.9312";
        public static final String LONGITUDE = "76.2673";
    }
}
