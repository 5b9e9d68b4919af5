/*
 * Drives the branch list, the add-branch form, the branch map and the profile form under
 * Robolectric, against the PortalServer that Host starts and seeds, with a signed-in client.
 * FakeMapHost records every marker a screen adds. Helpers flatten list rows and markers into
 * strings. The tests check both the app's preferences and the server's own answers, fetched
 * through raw form posts. Where order matters, a test holds the server's lock, so a screen's
 * request is answered only after local setup has finished.
 */
package com.telvotec.clientmanagement;

import static com.telvotec.clientmanagement.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model.BranchInfo;
import app.session.ClientPrefs;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvotec.clientmanagement.Activity.AddBranchActivity;
import com.telvotec.clientmanagement.Activity.BranchesActivity;
import com.telvotec.clientmanagement.Activity.BranchesClientMapActivity;
import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.EditProfileActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import maphost.FakeMapHost;
import maphost.FakeMapsCreator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PortalServer;

/** Branches, adding a branch, the branch map and profile editing, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BranchesTest {
    /**
     * The action the place picker intent must carry; pickPlace asserts it before answering.
     */
    private static final String PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /**
     * The one place every picker result returns. Its coordinates come back as "10.0159" and
     * "76.3419" in the stored profile.
     */
    private static final LatLng KAKKANAD = new LatLng(10.0159, 76.3419);

    private PortalServer server;
    private ClientPrefs prefs;
    /**
     * One map host per test instance. Index i of markerOptions pairs with index i of markerTags.
     */
    private final FakeMapHost map = new FakeMapHost();

    /**
     * Each test gets a running server, a signed-in ClientPrefs and this instance's map host
     * installed.
     */
    @Before
    public void setUp() throws Exception {
        server = Host.start();
        prefs = Host.signIn();
        FakeMapsCreator.install(map);
    }

    @After
    public void tearDown() throws Exception {
        FakeMapsCreator.uninstall();
    }

    @Test
    public void branchesListSearchMapAddAndBack() {
        BranchesActivity activity;
        synchronized (server) {  // typed before the branches arrive
            // setup() sends the branch request while the lock holds back the answer. So setQuery
            // runs on an empty list, and the filter must still apply once rows arrive.
            activity = Robolectric.buildActivity(BranchesActivity.class).setup().get();
            activity.searchView.setQuery("kochi", false);
        }
        RecyclerView list = activity.findViewById(R.id.branchList_Rv);
        // The adapter may not exist until the answer comes, so both conditions are polled.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // "kochi" matches both seeded branches, since both addresses contain Kochi. Each row reads
        // name|address|distance: the head office at 0.0, the store at 10.8.
        assertEquals(Arrays.asList("Kochi Head Office|MG Road, Kochi|0.0", "Edappally Store|Edappally, Kochi|10.8"),
                rows(list));

        // A new query refilters at once with no wait: "edap" keeps only Edappally Store.
        activity.searchView.setQuery("edap", false);
        assertEquals(Collections.singletonList("Edappally Store|Edappally, Kochi|10.8"), rows(list));

        // On this screen each marker's tag details hold the branch name and its icon is
        // branch_map_marker. Sets compare without order.
        mapLoads();
        assertEquals(new LinkedHashSet<>(Arrays.asList(
                        "Kochi Head Office|MG Road, Kochi|9.9312,76.2673|Kochi Head Office|icon[" + R.drawable.branch_map_marker + "]",
                        "Edappally Store|Edappally, Kochi|10.0261,76.3125|Edappally Store|icon[" + R.drawable.branch_map_marker + "]")),
                markers());
        // a branch without coordinates gets no marker
        activity.onSuccess(unplacedBranch());
        // The count staying at 2 after the reload shows the row with empty Latitude and Longitude
        // added no marker.
        mapLoads();
        assertEquals(2, map.markerOptions.size());

        // Both the add button and back leave through startActivity, so each target is read from
        // the next started intent.
        activity.findViewById(R.id.add_branches_fab).performClick();
        assertEquals(AddBranchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingABranchPostsItAndListsIt() throws Exception {
        AddBranchActivity activity = Robolectric.buildActivity(AddBranchActivity.class).setup().get();
        pickPlace(activity, activity.geocoder, activity.findViewById(R.id.location_btn));
        assertEquals("Kakkanad, Kochi", text(activity, R.id.branch_address_Et));
        assertEquals("682030", text(activity, R.id.pincode_Et));
        // The distance keeps its unit, 12.44km, and that exact text appears later in the list row.
        assertEquals("12.44km", text(activity, R.id.kmTraveld_Et));

        activity.personNameEt.setText("Kakkanad Store");
        activity.phoneBranchEt.setText("4842567890");
        // Only name and phone are typed; address, pincode and distance came from the picked place.
        activity.findViewById(R.id.addBranch_btn).performClick();
        Host.await(() -> "Location added".equals(ShadowToast.getTextOfLatestToast()));
        // Once the server accepts, all five inputs are emptied.
        for (int id : new int[] {R.id.personName_Et, R.id.phoneBranch_Et, R.id.pincode_Et, R.id.branch_address_Et, R.id.kmTraveld_Et}) {
            assertEquals("", text(activity, id));
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BranchesActivity.class.getName(), next.getComponent().getClassName());
        BranchesActivity branches = Robolectric.buildActivity(BranchesActivity.class, next).setup().get();
        RecyclerView list = branches.findViewById(R.id.branchList_Rv);
        // Three rows: the two seeded branches plus the one just posted, which the server keeps and
        // lists last.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The new row shows 12.44km with its unit, unlike seeded distances such as 10.8.
        assertEquals("Kakkanad Store|Kakkanad, Kochi|12.44km", rows(list).get(2));
    }

    @Test
    public void branchMapScreenPutsAMarkerPerLoadedBranch() {
        // Fine location is granted first, and the MyLocationEnabled check below depends on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchesClientMapActivity.class);
        BranchesClientMapActivity activity = Robolectric.buildActivity(BranchesClientMapActivity.class, intent).setup().get();
        // FLAG_FULLSCREEN is one bit of the window flags. Masking the flags with it and comparing
        // to 0 shows whether it is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The loading dialog closing marks the branch answer as handled.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        mapLoads();
        assertEquals(2, map.markerOptions.size());
        // Unlike the list screen, this map tags each marker with the address and leaves the icon
        // unset, which prints as null.
        assertEquals(new LinkedHashSet<>(Arrays.asList(
                        "Kochi Head Office|MG Road, Kochi|9.9312,76.2673|MG Road, Kochi|null",
                        "Edappally Store|Edappally, Kochi|10.0261,76.3125|Edappally, Kochi|null")),
                markers());
        assertEquals(true, map.mapState.get("MyLocationEnabled"));
        // a branch without coordinates gets no marker
        activity.onSuccess(unplacedBranch());
        assertEquals(2, map.markerOptions.size());

        // The first screen's markers are cleared so the second screen's markers are counted alone.
        map.markerOptions.clear();
        synchronized (server) {  // the map is ready before the branches arrive
            // Inside the lock the map finishes loading with no branches yet. The markers must then
            // come from the branch answer, after the lock is released.
            Robolectric.buildActivity(BranchesClientMapActivity.class, intent).setup();
            mapLoads();
        }
        Host.await(() -> map.markerOptions.size() == 2);
        // Idling after two markers appear checks that no later callback adds the same branches
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, map.markerOptions.size());
    }

    @Test
    public void aBranchListThatCannotBeFetchedSaysSoAndClosesTheLoading() {
        // Pointing the server property at port 1 on loopback, where nothing listens, makes the
        // branch request fail to connect.
        System.setProperty("clientmanagement.server", "http://127.0.0.1:1");
        BranchesActivity activity = Robolectric.buildActivity(BranchesActivity.class).setup().get();
        Host.await(() -> "Unable to reach the server. Error code 34".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path both shows error code 34 and sets loadingDialog to null.
        assertNull(activity.loadingDialog);
    }

    @Test
    public void aPlaceWithoutAnAddressLeavesAddressAndPincodeToTheUser() {
        AddBranchActivity activity = Robolectric.buildActivity(AddBranchActivity.class).setup().get();
        // No geocoder result is set here, unlike in pickPlace, so only the coordinates reach the
        // form.
        activity.findViewById(R.id.location_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, KAKKANAD));
        // Address and pincode stay empty. The distance still reads 12.44km, so it comes from the
        // coordinates alone.
        assertEquals(Arrays.asList("", "", "12.44km"), Arrays.asList(text(activity, R.id.branch_address_Et),
                text(activity, R.id.pincode_Et), text(activity, R.id.kmTraveld_Et)));
    }

    @Test
    public void editingTheProfileStoresPhoneAddressAndPlace() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals(Host.Seed.PHONE, text(activity, R.id.editPhoneNum));
        assertEquals(Host.Seed.ADDRESS, text(activity, R.id.editAddress));

        // Here the picker opens from the address field itself, not from a separate button.
        pickPlace(activity, activity.geocoder, activity.findViewById(R.id.editAddress));
        assertEquals("Kakkanad, Kochi", text(activity, R.id.editAddress));
        ((TextView) activity.findViewById(R.id.editPhoneNum)).setText("9000000001");
        activity.findViewById(R.id.submitProfile_btn).performClick();
        Host.await(() -> "Successfully client details updated".equals(ShadowToast.getTextOfLatestToast()));

        // Preferences hold strings: the picked 10.0159 and 76.3419 are read back as "10.0159" and
        // "76.3419".
        assertEquals(Arrays.asList("9000000001", "Kakkanad, Kochi", "10.0159", "76.3419"),
                Arrays.asList(prefs.getPhoneNumber(), prefs.getAddress(), prefs.getLatitude(), prefs.getLongitude()));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server is asked by the new phone. Getting client 101 back with the new location
        // shows the record changed on the server, not only on the device.
        JsonObject stored = ask("PostClientLogin", "Phone", "9000000001");
        assertEquals(Arrays.asList("101", "Kakkanad, Kochi", "10.0159", "76.3419"), Arrays.asList(stored.get("ClientID").getAsString(),
                stored.get("Location").getAsString(), stored.get("Latitude").getAsString(), stored.get("Longitude").getAsString()));
    }

    @Test
    public void aProfileUpdateTheServerRefusesSaysFailedAndKeepsTheProfile() {
        // The server refuses 9123456780. The toast reads Failed, the stored phone stays the seeded
        // one and no screen starts.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.editPhoneNum)).setText("9123456780");
        activity.findViewById(R.id.submitProfile_btn).performClick();
        Host.await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Host.Seed.PHONE, prefs.getPhoneNumber());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsTheHintAndSendsNothing() throws Exception {
        AddBranchActivity branch = Robolectric.buildActivity(AddBranchActivity.class).setup().get();
        pickPlace(branch, branch.geocoder, branch.findViewById(R.id.location_btn));
        branch.personNameEt.setText("Kakkanad Store");
        // Only the name is typed, so the empty phone stops the branch submit with the hint toast.
        branch.findViewById(R.id.addBranch_btn).performClick();
        assertEquals("Please enter the above details ", ShadowToast.getTextOfLatestToast());

        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((TextView) profile.findViewById(R.id.editPhoneNum)).setText("");
        // An emptied profile phone gives the same toast, making it the second one shown.
        profile.findViewById(R.id.submitProfile_btn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please enter the above details ", ShadowToast.getTextOfLatestToast());

        // The pause and idle let any request that was sent be answered. The toast count staying 2,
        // the server still listing 2 branches and the address unchanged show nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, ask("PostBranchDetails", "ClientID", Host.Seed.CLIENT_ID).getAsJsonArray("BranchList").size());
        assertEquals(Host.Seed.ADDRESS, ask("PostClientLogin", "Phone", Host.Seed.PHONE).get("Location").getAsString());
    }

    /** Taps the view that opens Google Play services' place picker, which returns Kakkanad. */
    private static void pickPlace(Activity activity, Geocoder geocoder, View button) {
        // The tap must come first so the picker intent exists. The geocoder answer is set before
        // the result is delivered, because the address and pincode fill from it when the result
        // arrives.
        button.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PICK_PLACE, picker.intent.getAction());
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Kakkanad, Kochi");
        // One address line and a postal code, which become the form's address and pincode.
        address.setPostalCode("682030");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_PLACE, KAKKANAD));
    }

    /** A branch whose row from the server has no coordinates. */
    private static ArrayList<HashMap<String, String>> unplacedBranch() {
        // Map.of is immutable and onSuccess takes an ArrayList of HashMap, so the row is copied
        // into both. Empty Latitude, Longitude and KM make it unplaced.
        return new ArrayList<>(Collections.singletonList(new HashMap<>(Map.of("BranchName", "Kakkanad Store",
                "Phone", "4842567890", "Location", "Kakkanad, Kochi", "Latitude", "", "Longitude", "", "KM", ""))));
    }

    /** Google Play services' map finishes loading. */
    private static void mapLoads() {
        // Advances the paused main looper by FakeMapsCreator.LOAD_MILLIS, so map callbacks posted
        // with that delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FakeMapsCreator.LOAD_MILLIS));
    }

    /** Each marker as "title|snippet|lat,lng|tag details|icon". */
    private Set<String> markers() {
        // Options and tags are read by the same index, and each tag must be a BranchInfo or the
        // cast fails. The set drops duplicates and compares without order.
        Set<String> out = new LinkedHashSet<>();
        for (int i = 0; i < map.markerOptions.size(); i++) {
            MarkerOptions m = map.markerOptions.get(i);
            out.add(m.getTitle() + "|" + m.getSnippet() + "|" + m.getPosition().latitude + "," + m.getPosition().longitude
                    + "|" + ((BranchInfo) map.markerTags.get(i)).details
                    + "|" + (m.getIcon() == null ? null : FakeMapHost.describe(m.getIcon())));
        }
        return out;
    }

    /** The rows the list shows, as "name|address|distance". */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only on layout, so the list is measured and laid out at
        // 1080 by 4000 pixels. Rows beyond that height would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.branchName_tv) + "|" + text(row, R.id.branch_address_Tv) + "|" + text(row, R.id.kmTraveld_Tv));
        }
        return rows;
    }

    /** The server's own answer to a form post. */
    private JsonObject ask(String name, String key, String value) throws Exception {
        // Posts a one-field form straight to the server, bypassing the app, and parses the body as
        // one JSON object. A body that is not an object throws.
        Request request = new Request.Builder().url(server.baseUrl() + "/premiumplusbetaclient/api/user/" + name + "/")
                .post(new FormBody.Builder().add(key, value).build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }
}
