/*
 * Exercises complaint listing, filing, the sync screen, SyncService and the scheduled TaskWorker
 * under Robolectric for the first seeded client. Each test gets a running server, a signed-in
 * session, a database helper over the stored complaints, and a WorkManager whose internal tasks
 * and workers run on two daemon executors. tearDown removes that WorkManager and
 * ClientApp.workManager and closes the database. Helpers insert complaint rows directly, count
 * them, ask the server for the client's complaints through the app's own API, and search a window
 * for snackbar text.
 */
package com.telvotec.clientmanagement;

import static com.telvotec.clientmanagement.Host.count;
import static com.telvotec.clientmanagement.Host.pick;
import static com.telvotec.clientmanagement.Host.row;
import static com.telvotec.clientmanagement.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.telvotec.clientmanagement.Activity.AddComplainsActivity;
import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.Activity.SyncActivity;
import com.telvotec.clientmanagement.Service.TaskWorker;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;
import com.telvotec.clientmanagement.rerrofitAPI.RetrofitClient;

import app.ClientApp;
import app.database.ClientDatabaseHelper;
import app.service.SyncService;
import app.session.SnackbarUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Complaints, filing one, the sync screen and the background sync, as the first seeded client. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    /**
     * The unique work name under which scheduled sync work is looked up and counted.
     */
    private static final String SYNC_WORK = "DAILY_PERIODIC_CHECK_20_MINS_sales";
    /**
     * Separate single-thread executors for WorkManager's internal tasks and for its workers, so a
     * test can swap the worker side alone.
     */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(ComplaintsTest::daemon);
    private final ExecutorService workers = Executors.newSingleThreadExecutor(ComplaintsTest::daemon);
    private Application app;
    private server.PortalServer server;
    private ClientDatabaseHelper database;

    @Before
    public void setUp() {
        server = Host.start();
        Host.signIn();
        app = RuntimeEnvironment.getApplication();
        database = new ClientDatabaseHelper(app);
        // workManager reads app, so it runs after app is set.
        workManager(workers);
    }

    /**
     * Daemon threads keep the executors from holding the JVM open after the run.
     */
    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }

    @After
    public void tearDown() {
        // Both the app's field and the WorkManager delegate are cleared, so the next test builds
        // its own.
        ClientApp.workManager = null;
        WorkManagerImpl.setDelegate(null);
        database.close();
    }

    /** A WorkManager of this run's application whose workers run on the given executor. */
    private void workManager(Executor workerExecutor) {
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName())
                .setExecutor(workerExecutor).setTaskExecutor(tasks).build();
        // setDelegate makes WorkManager.getInstance return this instance for the rest of the test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(tasks), true));
        // Cleared on every call, so swapping executors mid-test also drops whatever ClientApp
        // held.
        ClientApp.workManager = null;
    }

    private List<WorkInfo> syncWork() {
        try {
            // The future is awaited for at most 10 seconds. A timeout or failure becomes an
            // AssertionError that fails the test.
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(SYNC_WORK).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A complaint as AddComplainsActivity stores it on the device. */
    private void store(String description, String type) {
        // Columns are filled the way AddComplainsActivity writes them. The type is a string code
        // such as "1", and the reference number is fixed at 1700000000000.
        ContentValues values = new ContentValues();
        values.put("OFFLINE_COMPLAINS_USER_ID", Host.Seed.CLIENT_ID);
        values.put("OFFLINE_COMPLAINS_SUB_ID", Host.Seed.SUBSCRIPTION_ID);
        values.put("OFFLINE_COMPLAINS_REFERANCE_NUM", "1700000000000");
        values.put("OFFLINE_COMPLAINS_CLIENT_NAME", "NA");
        values.put("OFFLINE_COMPLAINS_TYPE", type);
        values.put("OFFLINE_COMPLAINS_DECSRIPTION", description);
        values.put("OFFLINE_COMPLAINS_PRODUCT_ID", "13");
        database.getWritableDatabase().insert("OFFLINE_COMPLAINS_TABLE", null, values);
    }

    private int stored() {
        return database.countComplaints();
    }

    /** The server's answer to the client's complaint list, asked through the app's API. */
    private static String serverComplaints() throws Exception {
        // The complaint list from 01/01/2021 through today, returned as the raw body string so
        // callers can search it for descriptions.
        return ApiUtils.getAPIService("https://accounts.example/premiumplusbetaclient/api/user/PostComplaintList/")
                .postToGetTheComplainsList(Host.Seed.CLIENT_ID, Host.Seed.SUBSCRIPTION_ID, "", "01/01/2021", "",
                        SnackbarUtil.getCurrentDate()).execute().body().string();
    }

    /** Whether a snackbar with this text is on the screen. */
    private static boolean snackbar(View view, String text) {
        // Depth-first over the view tree. The view with the snackbar text id answers directly,
        // groups ask each child, and any other view is false.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void complaintsListShowsTheClientsComplaintsAndReloadsForThePickedDates() {
        // The first load covers 01/01/2021 to today and shows the client's two seeded complaints.
        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.complainsList_RV);
        Host.await(() -> count(list) == 2);
        assertEquals("01/01/2021", text(activity, R.id.fromDate_tv));
        assertEquals(SnackbarUtil.getCurrentDate(), text(activity, R.id.endDate_tv));
        View first = row(list, 0);
        // Detail labels carry a ": " prefix, while the date and the number are shown bare.
        assertEquals(": Service", text(first, R.id.complaintType_tv));
        assertEquals(": Water tastes salty", text(first, R.id.complaintDescription_tv));
        assertEquals("14/08/2024", text(first, R.id.cDate_tv));
        assertEquals("1001", text(first, R.id.complains_num_tv));
        assertEquals(": RO Water Purifier", text(first, R.id.complains_prdName));
        assertEquals(": Closed", text(first, R.id.cStatus_tv));

        // pick takes a 1-based month: 2025, 1, 1 shows as 01/01/2025. Each date change reloads:
        // the new start leaves one complaint, and ending on 31/01/2025 leaves none.
        pick(activity, R.id.fromDate_kmr_ll, 2025, 1, 1);
        assertEquals("01/01/2025", text(activity, R.id.fromDate_tv));
        Host.await(() -> count(list) == 1);
        assertEquals(": Charged twice for maintenance", text(row(list, 0), R.id.complaintDescription_tv));
        pick(activity, R.id.endDate_kmr_ll, 2025, 1, 31);
        assertEquals("31/01/2025", text(activity, R.id.endDate_tv));
        Host.await(() -> count(list) == 0);

        activity.findViewById(R.id.add_complains_fab).performClick();
        assertEquals(AddComplainsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The form once both lists have come from the server, which answers after the screen is laid out. */
    private AddComplainsActivity openForm() {
        AddComplainsActivity activity;
        // Holding the server's lock delays both list answers until setup has finished.
        synchronized (server) {
            activity = Robolectric.buildActivity(AddComplainsActivity.class).setup().get();
        }
        Spinner types = activity.findViewById(R.id.comlainsIssue_spinner);
        Spinner products = activity.findViewById(R.id.prdID_spinner);
        // Each spinner ends with 4 entries. Index 1 holds Service and product 12, the values the
        // tests select.
        Host.await(() -> types.getAdapter().getCount() == 4 && products.getAdapter().getCount() == 4);
        assertEquals("Service", types.getAdapter().getItem(1));
        assertEquals("12", products.getAdapter().getItem(1));
        return activity;
    }

    private static void select(AddComplainsActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position, false);
        Host.await(() -> ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition() == position);
    }

    private static String submit(AddComplainsActivity activity) {
        activity.findViewById(R.id.Complaint_Add_Btn).performClick();
        // Returns the latest toast, which may come from an earlier submit if this one showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void submittingChecksRemarkTypeAndProductInTurnAndNeedsAutomaticDateAndTimeZone() {
        AddComplainsActivity activity = openForm();
        // Checks run in order: remark, then issue type, then product, each blocking submit with
        // its own toast.
        assertEquals("Please add remark ", submit(activity));
        ((TextView) activity.findViewById(R.id.Complaint_Remark_Et)).setText("No water flow");
        assertEquals("Please select type of issue ", submit(activity));
        select(activity, R.id.comlainsIssue_spinner, 1);
        assertEquals("Please select product ID ", submit(activity));
        select(activity, R.id.prdID_spinner, 1);

        String alert = activity.getString(R.string.app_name) + " " + activity.getString(R.string.time_zone_alert);
        // With every field valid, automatic time zone off, or automatic time off with time zone
        // back on, gives the same alert: the app name plus time_zone_alert.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        assertEquals(alert, submit(activity));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        assertEquals(alert, submit(activity));
        // A blocked submit stores nothing and starts neither a screen nor a service.
        assertEquals(0, stored());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aFiledComplaintIsSavedSchedulesTheSyncAndSyncServicePostsIt() throws Exception {
        workManager(command -> { });  // the scheduled worker waits: here SyncService posts
        AddComplainsActivity activity = openForm();
        ((TextView) activity.findViewById(R.id.Complaint_Remark_Et)).setText("No water flow");
        select(activity, R.id.comlainsIssue_spinner, 1);
        select(activity, R.id.prdID_spinner, 1);
        // A valid submit stores the complaint on the device, opens the list and enqueues the sync
        // work.
        assertEquals("Saved", submit(activity));
        assertEquals(1, stored());
        assertEquals(ComplaintsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The unique work is polled until it appears.
        Host.await(() -> syncWork().size() == 1);

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());
        // The started intent is replayed into a real service. startCommand(0, 1) passes flags 0
        // and startId 1, and the stored count reaching 0 shows the post went through.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        Host.await(() -> stored() == 0);

        ComplaintsListActivity complaints = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        RecyclerView list = complaints.findViewById(R.id.complainsList_RV);
        // The filed complaint comes back third: type 1 shows as Service and product 12 as Purifier
        // Filter Kit, with status Open.
        Host.await(() -> count(list) == 3);
        View filed = row(list, 2);
        assertEquals(": No water flow", text(filed, R.id.complaintDescription_tv));
        assertEquals(": Service", text(filed, R.id.complaintType_tv));
        assertEquals(": Purifier Filter Kit", text(filed, R.id.complains_prdName));
        assertEquals(": Open", text(filed, R.id.cStatus_tv));
    }

    @Test
    public void syncScreenCountsStoredComplaintsAndSyncPostsThem() throws Exception {
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_sync_recycleview_id);
        // With nothing stored, the row shows 0 and the fixed text, and hides the Sync button.
        assertEquals("0 add complaints data's to sync", text(row(list, 0), R.id.configuration_row_textview_id));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.configuration_row_fixed_text_id).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.configuration_row_button_id).getVisibility());

        store("Tap \"B\" leaks", "1");
        store("Noisy pump", "2");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.activity_sync_swipe_refresh_id);
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter.
        // Reflection fetches it so onRefresh can be called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The recount has finished and refreshing is off by the time onRefresh returns.
        assertFalse(swipe.isRefreshing());
        View pending = row(list, 0);
        assertEquals("2 add complaints data's to sync", text(pending, R.id.configuration_row_textview_id));
        assertEquals("Sync", text(pending, R.id.configuration_row_button_id));

        pending.findViewById(R.id.configuration_row_button_id).performClick();
        assertEquals("Syncing add complains status...", ShadowToast.getTextOfLatestToast());
        View decor = activity.getWindow().getDecorView();
        Host.await(() -> snackbar(decor, "Synced successfully"));
        assertEquals(0, stored());
        assertEquals("0 add complaints data's to sync", text(row(list, 0), R.id.configuration_row_textview_id));
        assertEquals("Synced", text(row(list, 0), R.id.configuration_row_fixed_text_id));
        String server = serverComplaints();
        // The body is JSON, so the description Tap "B" leaks appears in it as Tap \"B\" leaks.
        assertTrue(server, server.contains("Tap \\\"B\\\" leaks") && server.contains("Noisy pump"));
    }

    @Test
    public void aSyncThatFailsKeepsTheComplaintsAndSaysWhy() throws Exception {
        // Type 9 is a code the server rejects.
        store("Tap leaks", "9");
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_sync_recycleview_id);
        View decor = activity.getWindow().getDecorView();

        // Offline, Sync ends with the network snackbar.
        Host.online(false);
        row(list, 0).findViewById(R.id.configuration_row_button_id).performClick();
        Host.await(() -> snackbar(decor, "Enable your mobile data or wifi"));

        Host.online(true);
        row(list, 0).findViewById(R.id.configuration_row_button_id).performClick();
        // Online, the server's rejection text reaches the snackbar, and the complaint stays stored
        // and counted.
        Host.await(() -> snackbar(decor, "Unknown complaint type 9"));
        assertEquals(1, stored());
        assertEquals("1 add complaints data's to sync", text(row(list, 0), R.id.configuration_row_textview_id));
        assertFalse(serverComplaints().contains("Tap leaks"));
    }

    @Test
    public void scheduleSyncEnqueuesTaskWorkerOnceAndItPostsTheStoredComplaints() throws Exception {
        store("Tap leaks", "1");
        // After two calls, only one WorkInfo exists under the unique name.
        SnackbarUtil.scheduleSync(app);
        SnackbarUtil.scheduleSync(app);
        List<WorkInfo> work = syncWork();
        assertEquals(1, work.size());
        // WorkManager tags each request with its worker's class name, which identifies TaskWorker
        // here.
        assertTrue(work.get(0).getTags().contains(TaskWorker.class.getName()));
        // The worker runs on the workers executor and empties the stored table.
        Host.await(() -> stored() == 0);
        assertTrue(serverComplaints().contains("Tap leaks"));
    }

    @Test
    public void taskWorkerPostsNothingWhenNoComplaintIsStored() throws Exception {
        // Nulled first, so any client the worker built would show up here again.
        RetrofitClient.retrofit = null;
        OneTimeWorkRequest request = OneTimeWorkRequest.from(TaskWorker.class);
        WorkManager.getInstance(app).enqueue(request);
        Host.await(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState()
                        == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Still null after SUCCEEDED: with no stored complaint, the worker finished without
        // building a client.
        assertNull("no request was built", RetrofitClient.retrofit);
    }
}
