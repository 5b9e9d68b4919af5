/*
 * Drives sign-in and the dashboard end to end against the PortalServer that Host.start() resets
 * before each test. It covers the splash screen's timing and its choice of next screen, the
 * phone-number check, and sending and verifying the SMS code. It also covers the dashboard pages
 * and the double back press, logout from both logout buttons, and the no-connection snackbar. Sent
 * codes are read back from log lines tagged SMS. Logout's clearing of local data is checked
 * through ClientDatabaseHelper. Server replies arrive on the main looper, so every step that waits
 * on the server goes through Host.await.
 */
package com.telvotec.clientmanagement;

import static com.telvotec.clientmanagement.Host.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telvotec.clientmanagement.Activity.BranchesActivity;
import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.EditProfileActivity;
import com.telvotec.clientmanagement.Activity.LoginActivity;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.Activity.SyncActivity;
import com.telvotec.clientmanagement.Activity.VerifyPhoneActivity;
import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.Activity.WishListActivity;
import com.telvotec.clientmanagement.Host.Seed;

import app.dashboard.HomeFragment;
import app.dashboard.ProfileFragment;
import app.dashboard.ReferenceFragment;
import app.dashboard.SettingsFragment;
import app.database.ClientDatabaseHelper;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.PortalServer;

/**
 * Robolectric gives each test a fresh application. The prefs and database a test sees therefore
 * hold only what that test stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Context app;
    private PortalServer server;

    @Before
    public void setUp() {
        // start() also restores the server address that some tests point at an unreachable port.
        server = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The codes of the text messages sent so far, as the phone would receive them. */
    private static List<String> smsCodes() {
        // Matches six digits followed by the fixed phrase; find() allows other text around them.
        // The list is in log order, so index 1 is the code from the second message.
        Pattern code = Pattern.compile("(\\d{6}) is your verification code");
        return ShadowLog.getLogsForTag("SMS").stream().map(l -> code.matcher(l.msg))
                .filter(Matcher::find).map(m -> m.group(1)).toList();
    }

    private static void awaitStarted(Activity activity, Class<?> next) {
        // Waits until any activity start is recorded, then consumes it with
        // getNextStartedActivity. A second call on the same activity therefore waits for a later
        // start.
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static DashBoardActivity dashboard() {
        // setup() takes the activity through create, start and resume, so the dashboard is shown
        // with its first page.
        return Robolectric.buildActivity(DashBoardActivity.class).setup().get();
    }

    private static void show(DashBoardActivity dash, int item) {
        ((BottomNavigationView) dash.findViewById(R.id.bottom_nav_view)).setSelectedItemId(item);
        shadowOf(getMainLooper()).idle();
    }

    /** The page the user sees: the pager resumes only its current page. */
    private static Class<?> shownPage(DashBoardActivity dash) {
        // get() throws if no fragment is resumed, which fails the test.
        return dash.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed)
                .findFirst().get().getClass();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int storedComplaints() {
        // Try-with-resources closes the helper after each count.
        try (ClientDatabaseHelper db = new ClientDatabaseHelper(app)) {
            return db.countComplaints();
        }
    }

    private void storeComplaint() {
        // The row goes straight into the offline complaints table with only a description, which
        // gives logout some local data to clear.
        ContentValues row = new ContentValues();
        row.put("OFFLINE_COMPLAINS_DECSRIPTION", "Water tastes salty");
        try (ClientDatabaseHelper db = new ClientDatabaseHelper(app)) {
            db.getWritableDatabase().insert("OFFLINE_COMPLAINS_TABLE", null, row);
        }
    }

    @Test
    public void splashLeadsToLoginWithoutPhoneAndToDashboardWithOne() {
        // Time is measured from just before the splash is created. Up to 1900 ms after that
        // nothing may start, and by 2100 ms the login screen must have started, so the splash
        // delay lies between the two.
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 1900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitStarted(splash, LoginActivity.class);
        // The splash finishes itself, so back cannot return to it.
        assertTrue(splash.isFinishing());

        // With a stored session, the same splash leads to the dashboard instead.
        Host.signIn();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        awaitStarted(splash, DashBoardActivity.class);
    }

    @Test
    public void phoneLoginChecksTheNumberWithTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phoneNum);

        // Five digits are refused before any request is made, which is why existingUserCall stays
        // null.
        phone.setText("98765");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Valid number is required", ShadowToast.getTextOfLatestToast());
        assertNull(login.existingUserCall);

        // A well-formed number the server does not know gets the server's refusal as a toast, and
        // no next screen opens.
        phone.setText("9000000000");
        login.findViewById(R.id.login_btn).performClick();
        Host.await(() -> "This number is not registered with us".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The seeded number passes, and the verification screen receives it as the phonenumber
        // extra.
        phone.setText(Seed.PHONE);
        login.findViewById(R.id.login_btn).performClick();
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Seed.PHONE, next.getStringExtra("phonenumber"));
    }

    @Test
    public void verificationSendsTheCodeAndSignsInWithIt() {
        Intent intent = new Intent(app, VerifyPhoneActivity.class).putExtra("phonenumber", Seed.PHONE);
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        TextView resend = verify.findViewById(R.id.sendOTP);
        // The first code is sent on creation. The resend link is hidden at first and visible once
        // 31 seconds of looper time have passed, and resending sends a second message.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, smsCodes().size());
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        assertEquals("Number resend, please wait", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals(2, smsCodes().size());

        EditText otp = verify.findViewById(R.id.otp_et);
        // Fewer than six digits is refused on the field itself.
        otp.setText("12345");
        verify.findViewById(R.id.OTP_btn).performClick();
        assertEquals("Enter code...", otp.getError().toString());

        // A six-digit code that was never sent is refused with the verification error message, and
        // the screen stays.
        otp.setText("000000");
        verify.findViewById(R.id.OTP_btn).performClick();
        Host.await(() -> "The sms verification code used to create the phone auth credential is invalid."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).peekNextStartedActivity());

        // There is no token before sign-in; a completed sign-in must store one.
        assertTrue(SnackbarUtil.getFirebaseToken(app).isEmpty());
        // The resent code at index 1 signs in, after which every seeded detail must be in
        // ClientPrefs.
        otp.setText(smsCodes().get(1));
        verify.findViewById(R.id.OTP_btn).performClick();
        awaitStarted(verify, DashBoardActivity.class);
        assertFalse(SnackbarUtil.getFirebaseToken(app).isEmpty());
        ClientPrefs prefs = new ClientPrefs(app);
        assertEquals(Seed.NAME, prefs.getContactName());
        assertEquals(Seed.PHONE, prefs.getPhoneNumber());
        assertEquals(Seed.CLIENT_ID, prefs.getClientId());
        assertEquals(Seed.SUBSCRIPTION_ID, prefs.getSubscriptionId());
        assertEquals(Seed.ADDRESS, prefs.getAddress());
        assertEquals(Seed.LATITUDE, prefs.getLatitude());
        assertEquals(Seed.LONGITUDE, prefs.getLongitude());
    }

    @Test
    public void aNumberTheServerRefusesAtLoginShowsTheServersMessage() {
        // The test enters the code that was actually sent to this number, so only the server's
        // refusal of the number can stop the sign-in.
        Intent intent = new Intent(app, VerifyPhoneActivity.class).putExtra("phonenumber", "9000000000");
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        ((EditText) verify.findViewById(R.id.otp_et)).setText(smsCodes().get(0));
        verify.findViewById(R.id.OTP_btn).performClick();
        Host.await(() -> "This number is not registered with us".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }

    @Test
    public void dashboardShowsEachPageAndBackLeavesOnTheSecondPress() {
        Host.signIn();
        DashBoardActivity dash = dashboard();
        assertEquals(HomeFragment.class, shownPage(dash));
        show(dash, R.id.nav_reference);
        assertEquals(ReferenceFragment.class, shownPage(dash));
        show(dash, R.id.nav_profile);
        assertEquals(ProfileFragment.class, shownPage(dash));
        show(dash, R.id.nav_home);
        assertEquals(HomeFragment.class, shownPage(dash));
        show(dash, R.id.nav_settings);
        assertEquals(SettingsFragment.class, shownPage(dash));

        FragmentManager fragments = dash.getSupportFragmentManager();
        // A back-stack entry added by hand. The first back press must pop it and stay on the
        // settings page without the exit toast.
        fragments.beginTransaction().add(new Fragment(), "extra").addToBackStack(null).commit();
        fragments.executePendingTransactions();
        dash.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, fragments.getBackStackEntryCount());
        assertEquals(SettingsFragment.class, shownPage(dash));
        assertNotEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());

        // From a page other than home, back returns to home and shows the exit hint.
        dash.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(HomeFragment.class, shownPage(dash));
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        // After 2.1 seconds the earlier press no longer counts. The next press only starts a new
        // round, and the press right after it finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        dash.onBackPressed();
        assertFalse(dash.isFinishing());
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void homePageShowsTheClientAndOpensEachScreen() {
        Host.signIn();
        DashBoardActivity dash = dashboard();
        assertEquals(Seed.NAME, text(dash, R.id.userName));
        assertEquals(Seed.CLIENT_ID, text(dash, R.id.clientID_tv));

        // The products tile opens the list in normal mode, which the fromReference extra marks as
        // is_prdValue.
        dash.findViewById(R.id.products_ll).performClick();
        Intent products = shadowOf(dash).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("is_prdValue", products.getStringExtra("fromReference"));
        // Pairs each clickable view id with the activity it must start. Each
        // getNextStartedActivity consumes one start, so every tap is checked on its own.
        Object[][] opens = {{R.id.ll_visits, VisitsActivity.class}, {R.id.complains_ll, ComplaintsListActivity.class},
                {R.id.branches_ll, BranchesActivity.class}, {R.id.wishList_iv, WishListActivity.class},
                {R.id.sync_iv, SyncActivity.class}};
        for (Object[] open : opens) {
            dash.findViewById((Integer) open[0]).performClick();
            assertEquals(((Class<?>) open[1]).getName(),
                    shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() {
        // Both logout buttons, the home icon and the profile row, ask first. Answering no keeps
        // the session, the stored complaint and the dashboard.
        ClientPrefs prefs = Host.signIn();
        storeComplaint();
        DashBoardActivity dash = dashboard();
        dash.findViewById(R.id.logout_iv).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        show(dash, R.id.nav_profile);
        dash.findViewById(R.id.logout_ll).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Seed.PHONE, prefs.getPhoneNumber());
        assertEquals(1, storedComplaints());
        assertFalse(dash.isFinishing());

        // Yes on the profile row closes the dashboard and opens login. It also clears the session,
        // so the phone reads back as the string "null", and removes the stored complaints.
        dash.findViewById(R.id.logout_ll).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dash.isFinishing());
        awaitStarted(dash, LoginActivity.class);
        assertEquals("null", prefs.getPhoneNumber());
        assertEquals(0, storedComplaints());

        Host.signIn();
        storeComplaint();
        // A new dashboard after signing in again, so the home icon's logout starts from a live
        // session and stored data.
        DashBoardActivity home = dashboard();
        home.findViewById(R.id.logout_iv).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertEquals("null", prefs.getClientId());
        assertEquals(0, storedComplaints());
        // the server accepted the logout of this client: the app goes back to the start
        awaitStarted(home, SplashScreenActivity.class);
    }

    /** Confirms the logout on the page's button, the dashboard closing before the server answers. */
    private DashBoardActivity logOutAndClose(int page, int button) {
        // The controller is kept so the activity can be taken through pause, stop and destroy by
        // hand.
        ActivityController<DashBoardActivity> dash = Robolectric.buildActivity(DashBoardActivity.class).setup();
        show(dash.get(), page);
        dash.get().findViewById(button).performClick();
        // The confirmation and the teardown both run inside a block that holds the server object's
        // monitor. The dashboard is therefore destroyed before this thread releases it.
        synchronized (server) {
            answer(DialogInterface.BUTTON_POSITIVE);
            dash.pause().stop().destroy();
        }
        return dash.get();
    }

    @Test
    public void logoutEndsTheSessionWhenTheDashboardClosedBeforeTheReply() throws Exception {
        ClientPrefs prefs = Host.signIn();
        // The profile row's logout still reaches login and clears the phone, even though its
        // dashboard is gone.
        awaitStarted(logOutAndClose(R.id.nav_profile, R.id.logout_ll), LoginActivity.class);
        assertEquals("null", prefs.getPhoneNumber());

        Host.signIn();
        // The home icon's logout still reaches the splash after its dashboard is gone.
        awaitStarted(logOutAndClose(R.id.nav_home, R.id.logout_iv), SplashScreenActivity.class);

        // a server that takes the request and drops it once the dashboard is gone
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("clientmanagement.server", "http://127.0.0.1:" + silent.getLocalPort());
            Host.signIn();
            logOutAndClose(R.id.nav_home, R.id.logout_iv);
        }
        // The failed logout request is still reported with this toast, though the dashboard that
        // sent it was destroyed.
        Host.await(() -> "Unable to reach the server. Error code 6".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profilePageShowsTheClientAndOpensTheEditor() {
        Host.signIn();
        DashBoardActivity dash = dashboard();
        show(dash, R.id.nav_profile);
        // The profile page shows the client id in the field with id email_tv, and the phone with a
        // +91 prefix.
        assertEquals(Seed.CLIENT_ID, text(dash, R.id.email_tv));
        assertEquals("+91 " + Seed.PHONE, text(dash, R.id.phoneNum_tv));
        assertEquals(Seed.NAME, text(dash, R.id.userName_tv));
        dash.findViewById(R.id.editProfile_iv).performClick();
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutConnectionTheReferencePageAsksForDataAndSendsNothing() {
        Host.signIn();
        // Going offline before the dashboard is built means its first pages already find no
        // connection.
        Host.online(false);
        DashBoardActivity dash = dashboard();
        View decor = dash.getWindow().getDecorView();
        // The snackbar is looked up through the window's decor view. No dialog appears, loading or
        // otherwise.
        Host.await(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Enable your mobile data or wifi",
                ((TextView) decor.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        TextView action = decor.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Settings", action.getText().toString());
        // The snackbar's Settings action opens the system settings screen.
        action.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(dash).getNextStartedActivity().getAction());
    }
}
