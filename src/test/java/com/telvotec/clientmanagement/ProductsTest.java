/*
 * Exercises the product screens against the PortalServer, reseeded before each test, with the
 * seeded client signed in. It covers the product list and its wish-list hearts, product details
 * and the reference form, the interested mail, search, the wish list, and the dashboard's
 * reference page. launch() sets each intent's component. Rows are read by laying the RecyclerView
 * out through Host.row and finding them by product name with names() and rowOf(). Heart state is
 * read as the drawable resource an ImageView was created from. Some tests call the server directly
 * through APIService to set up or read back its data.
 */
package com.telvotec.clientmanagement;

import static com.telvotec.clientmanagement.Host.count;
import static com.telvotec.clientmanagement.Host.row;
import static com.telvotec.clientmanagement.Host.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.Activity.ReferPersonDetailsActivity;
import com.telvotec.clientmanagement.Activity.SearchProductsActivity;
import com.telvotec.clientmanagement.Activity.WishListActivity;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;
import com.telvotec.clientmanagement.rerrofitAPI.APIService;
import app.dashboard.ReferenceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PortalServer;

/** Products, product details, search, wish list and references, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Hearts are compared by resource id through drawable(), not by drawable instance.
     */
    private static final int SELECTED = R.drawable.ic_favorite_selected;
    private static final int UNSELECTED = R.drawable.ic_favorite_unselected;

    /**
     * Kept so a test can hold its monitor while building and destroying a screen.
     */
    private PortalServer server;

    @Before
    public void setUp() {
        server = Host.start();
        Host.signIn();
    }

    @Test
    public void productsShowWishListStateToggleItOnTheServerAndOpenDetails() {
        // is_prdValue opens the list in normal mode, where each row has a details button.
        ProductsActivity products = launch(ProductsActivity.class, new Intent().putExtra("fromReference", "is_prdValue"));
        RecyclerView list = products.findViewById(R.id.productList_Rv);
        // Four seeded products. Waiting on the row count also waits for the adapter to be set.
        Host.await(() -> names(list).size() == 4);
        View purifier = rowOf(list, "RO Water Purifier");
        assertEquals("₹14500.00", text(purifier, R.id.prd_price));
        // Of the seeded products, only the filter kit starts on the wish list.
        assertEquals(UNSELECTED, heart(purifier));
        assertEquals(SELECTED, heart(rowOf(list, "Purifier Filter Kit")));

        // Each heart tap is a server request, and the toast and the flipped heart appear only
        // after the reply, so both are awaited together. Rows are looked up again each time
        // because the list may rebind them.
        purifier.findViewById(R.id.wishList_Iv).performClick();
        Host.await(() -> "Added".equals(ShadowToast.getTextOfLatestToast()) && heart(rowOf(list, "RO Water Purifier")) == SELECTED);
        rowOf(list, "Purifier Filter Kit").findViewById(R.id.wishList_Iv).performClick();
        Host.await(() -> "Removed".equals(ShadowToast.getTextOfLatestToast()) && heart(rowOf(list, "Purifier Filter Kit")) == UNSELECTED);

        rowOf(list, "RO Water Purifier").findViewById(R.id.proDetail).performClick();
        Intent details = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Product 11, with the wish-list flag Yes because it was just added.
        assertEquals("11", details.getStringExtra("productID"));
        assertEquals("Yes", details.getStringExtra("wishList"));

        // a product with no wish-list flag is added
        products.updateWishList("13", null);
        // The search test shows that 13 is the softener's id.
        Host.await(() -> "Added".equals(ShadowToast.getTextOfLatestToast()) && heart(rowOf(list, "Water Softener")) == SELECTED);
    }

    @Test
    public void aHeartThatCannotReachTheServerSaysFailedAndClosesTheLoading() {
        // Two detail screens, one for a product off the wish list and one on it, plus the wish
        // list with its single seeded entry. All of them load before the address changes.
        ProductDetailsActivity adding = openDetails("RO Water Purifier");
        ProductDetailsActivity removing = openDetails("Purifier Filter Kit");
        WishListActivity wishList = launch(WishListActivity.class, new Intent());
        RecyclerView list = wishList.findViewById(R.id.wishList_Rv);
        Host.await(() -> names(list).size() == 1);
        // Nothing listens on loopback port 1, so every later request fails to connect; the next
        // setUp restores the address.
        System.setProperty("clientmanagement.server", "http://127.0.0.1:1");
        for (Runnable tap : Arrays.<Runnable>asList(() -> adding.findViewById(R.id.prdDetailWishList_iv).performClick(),
                () -> removing.findViewById(R.id.prdDetailWishList_iv).performClick(),
                () -> rowOf(list, "Purifier Filter Kit").findViewById(R.id.wishList_Iv).performClick())) {
            // Clearing the toasts before each tap means the awaited Failed toast belongs to this
            // tap, not the one before.
            ShadowToast.reset();
            tap.run();
            Host.await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After each failure, every screen's loadingDialog field must be null.
        assertEquals(asList(null, null, null), asList(adding.loadingDialog, removing.loadingDialog, wishList.loadingDialog));
        // Neither detail heart changes when its request fails.
        assertEquals(asList(UNSELECTED, SELECTED), asList(drawable(adding.findViewById(R.id.prdDetailWishList_iv)),
                drawable(removing.findViewById(R.id.prdDetailWishList_iv))));
    }

    @Test
    public void detailsShowTheProductAndTheHeartAddsAndRemoves() {
        ProductDetailsActivity details = openDetails("RO Water Purifier");
        assertEquals("RO Water Purifier", text(details.getWindow().getDecorView(), R.id.prdName_tv));
        assertEquals("₹14500.00", text(details.getWindow().getDecorView(), R.id.prdPrice_Tv));
        assertEquals("Seven-stage purifier, 10 litre tank", text(details.getWindow().getDecorView(), R.id.prdDescription_tv));
        ImageView heart = details.findViewById(R.id.prdDetailWishList_iv);
        assertEquals(UNSELECTED, drawable(heart));

        heart.performClick();
        Host.await(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SELECTED, drawable(heart));
        heart.performClick();
        Host.await(() -> "Removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UNSELECTED, drawable(heart));
    }

    @Test
    public void detailsReferenceFormStoresEachFieldAndSendsNothingWithAFieldEmpty() throws Exception {
        // The softener is chosen because it has no reference yet. With the email empty, the form
        // shows a prompt and stays open.
        ProductDetailsActivity details = openDetails("Water Softener");
        details.findViewById(R.id.addReference_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();

        submitReference(form, "Meera Iyer", "9000022222", "", "Iyer Exports", "Thrissur");
        assertEquals("Please enter the above details ", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        submitReference(form, "Meera Iyer", "9000022222", "meera@iyer.example", "Iyer Exports", "Thrissur");
        Host.await(() -> "Successfully referred a product".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());
        // The server holds two references, the seeded one at index 0 and this one at index 1. That
        // shows the empty attempt sent nothing and that each field was stored under its own key.
        JSONArray stored = storedReferences();
        assertEquals(2, stored.length());
        JSONObject reference = stored.getJSONObject(1);
        assertEquals("Water Softener", reference.getString("ProductName"));
        assertEquals("Meera Iyer", reference.getString("FullName"));
        assertEquals("9000022222", reference.getString("Phone"));
        assertEquals("meera@iyer.example", reference.getString("Email"));
        assertEquals("Iyer Exports", reference.getString("CompanyName"));
        assertEquals("Thrissur", reference.getString("Location"));
    }

    @Test
    public void interestedMailsSupportWithClientAndProductAndShowsItsDialog() {
        ProductDetailsActivity details = openDetails("RO Water Purifier");
        // The tap both starts a mail chooser and shows a dialog.
        details.findViewById(R.id.prd_interested_btn).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail has a single fixed recipient, and its body carries the client's name, id and
        // phone along with the product's name and id.
        assertArrayEquals(new String[]{"support@clientportal.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String part : asList(Host.Seed.NAME, "Client ID: " + Host.Seed.CLIENT_ID, Host.Seed.PHONE, "RO Water Purifier", "Product ID :11")) {
            assertTrue(text, text.contains(part));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's own button, which has the same id, closes it.
        dialog.findViewById(R.id.prd_interested_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchListsLoadedProductsWhoseNameHoldsTheTextInAnyCase() {
        SearchProductsActivity search = launch(SearchProductsActivity.class, new Intent());
        // Search filters the products already loaded into allProducts, so the test waits for all
        // four before typing.
        Host.await(() -> search.allProducts.size() == 4);
        RecyclerView results = search.findViewById(R.id.productSearchList_Rv);

        ((SearchView) search.findViewById(R.id.activity_business_add_products_searchview_id)).setQuery("PURIFIER", false);
        assertEquals(asList("RO Water Purifier", "Purifier Filter Kit"), names(results));
        ((EditText) search.findViewById(R.id.searchProducts_Et)).setText("soft");
        assertEquals(asList("Water Softener"), names(results));

        rowOf(results, "Water Softener").findViewById(R.id.proDetail).performClick();
        // The result passes every detail as an extra, including the price without the rupee sign
        // and the wish-list flag No.
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("13", details.getStringExtra("productID"));
        assertEquals("Water Softener", details.getStringExtra("productName"));
        assertEquals("18900.00", details.getStringExtra("productPrice"));
        assertEquals("No", details.getStringExtra("wishList"));
        assertEquals("Automatic softener for hard water", details.getStringExtra("Description"));
    }

    @Test
    public void wishListHeartRemovesTheProductAndTheListReloadsWithoutIt() throws Exception {
        // This direct request puts product 11 on the wish list, so the list starts with two
        // products. Closing the body frees the connection.
        api("PostAddWishlist").postToDeleteWishList(Host.Seed.CLIENT_ID, "11").execute().body().close();
        WishListActivity wishList = launch(WishListActivity.class, new Intent());
        RecyclerView list = wishList.findViewById(R.id.wishList_Rv);
        Host.await(() -> names(list).size() == 2);
        assertEquals(asList("RO Water Purifier", "Purifier Filter Kit"), names(list));

        rowOf(list, "Purifier Filter Kit").findViewById(R.id.wishList_Iv).performClick();
        // Removal reloads the list from the server, so the wait covers the toast and the shorter
        // list together.
        Host.await(() -> "Removed".equals(ShadowToast.getTextOfLatestToast()) && names(list).equals(asList("RO Water Purifier")));
    }

    @Test
    public void referencePageListsReferencesAndAddsOneThroughTheProductsInReferenceMode() {
        DashBoardActivity dashBoard = launch(DashBoardActivity.class, new Intent());
        // One seeded reference. Each detail is shown with a ": " prefix.
        RecyclerView references = referencePage(dashBoard);
        Host.await(() -> count(references) == 1);
        View seeded = row(references, 0);
        assertEquals("RO Water Purifier", text(seeded, R.id.prdName_Tv));
        assertEquals(asList(": Nikhil Das", ": Das Traders", ": 9000011111", ": 20/11/2025", ": Aluva"),
                asList(text(seeded, R.id.name_tv), text(seeded, R.id.companyName_tv), text(seeded, R.id.number_tv),
                        text(seeded, R.id.Date_tv), text(seeded, R.id.location_tv)));

        // The add button opens products in reference mode, where the details button is hidden and
        // each row offers addReference instead.
        dashBoard.findViewById(R.id.add_reference_fab).performClick();
        ProductsActivity products = launch(ProductsActivity.class, shadowOf(dashBoard).getNextStartedActivity());
        RecyclerView list = products.findViewById(R.id.productList_Rv);
        Host.await(() -> names(list).size() == 4);
        View softener = rowOf(list, "Water Softener");
        assertEquals(View.GONE, softener.findViewById(R.id.proDetail).getVisibility());
        softener.findViewById(R.id.addReference).performClick();
        submitReference(ShadowDialog.getLatestDialog(), "Meera Iyer", "9000022222", "meera@iyer.example", "Iyer Exports", "Thrissur");
        Host.await(() -> "Successfully referred a product".equals(ShadowToast.getTextOfLatestToast()));

        // After a successful reference the products screen starts the dashboard. Launching that
        // intent and showing its reference page must list two references, with the new one second.
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView reloaded = referencePage(launch(DashBoardActivity.class, next));
        Host.await(() -> count(reloaded) == 2);
        View added = row(reloaded, 1);
        assertEquals("Water Softener", text(added, R.id.prdName_Tv));
        assertEquals(asList(": Meera Iyer", ": Iyer Exports", ": 9000022222", ": Thrissur"),
                asList(text(added, R.id.name_tv), text(added, R.id.companyName_tv), text(added, R.id.number_tv), text(added, R.id.location_tv)));
    }

    @Test
    public void aReferencePageClosedBeforeItsListArrivesIsLeftAlone() {
        ReferenceFragment page;
        // The loading dialog is up as soon as the dashboard is set up, and the dashboard is
        // destroyed before the block releases the server object's monitor. The await then expects
        // loadingDialog to be cleared when the reply reaches the destroyed page.
        synchronized (server) {
            ActivityController<DashBoardActivity> dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup();
            // The reference fragment already exists while the home page is shown; get() fails
            // otherwise.
            page = (ReferenceFragment) dashBoard.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ReferenceFragment).findFirst().get();
            assertNotNull(page.loadingDialog);
            dashBoard.pause().stop().destroy();
        }
        // the list arrives for a page that is gone
        Host.await(() -> page.loadingDialog == null);
    }

    @Test
    public void referPersonDetailsButtonShowsTheReferenceForm() {
        ReferPersonDetailsActivity refer = launch(ReferPersonDetailsActivity.class, new Intent());
        refer.findViewById(R.id.addRef_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertTrue(form.findViewById(R.id.dealerName_Et) instanceof EditText);
        assertTrue(form.findViewById(R.id.addRefe_btn).isShown());
    }

    // ---- helpers ----

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Setting the component lets a bare intent, or one taken from getNextStartedActivity,
        // build the wanted activity in the app's package.
        intent.setClassName("com.telvotec.clientmanagement", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the product from the products list, as the list's "details" button does. */
    private static ProductDetailsActivity openDetails(String name) {
        // Each call launches its own product list, and the detail screen gets exactly the intent
        // that list started.
        ProductsActivity products = launch(ProductsActivity.class, new Intent().putExtra("fromReference", "is_prdValue"));
        RecyclerView list = products.findViewById(R.id.productList_Rv);
        Host.await(() -> names(list).size() == 4);
        rowOf(list, name).findViewById(R.id.proDetail).performClick();
        return launch(ProductDetailsActivity.class, shadowOf(products).getNextStartedActivity());
    }

    private static RecyclerView referencePage(DashBoardActivity dashBoard) {
        BottomNavigationView nav = dashBoard.findViewById(R.id.bottom_nav_view);
        // Menu index 1 is the reference page. findViewById then searches the whole activity,
        // including the fragment's views.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        return dashBoard.findViewById(R.id.referenceList_Rv);
    }

    private static void submitReference(Dialog form, String... values) {
        // Values are taken in this order: name, phone, email, company, location. Fewer than five
        // values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.dealerName_Et, R.id.personPhone_Et, R.id.email_Et, R.id.companyName_Et, R.id.location_Et};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.addRefe_btn).performClick();
    }

    /** The client's references as the server answers the app's reference-list request. */
    private static JSONArray storedReferences() throws Exception {
        // Runs synchronously on the test thread through Retrofit's execute().
        String reply = api("PostReferenceList").postToReferenceList(Host.Seed.CLIENT_ID).execute().body().string();
        return new JSONObject(reply).getJSONArray("ReferenceList");
    }

    private static APIService api(String name) {
        return ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/" + name + "/");
    }

    private static View rowOf(RecyclerView list, String name) {
        // A name not in the list gives index -1, and row() then fails.
        return row(list, names(list).indexOf(name));
    }

    /** The product names the rows show, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each pass lays the list out again through row(). A count of -1 before an adapter exists
        // gives an empty list.
        for (int i = 0; i < count(list); i++) {
            names.add(text(row(list, i), R.id.prd_name));
        }
        return names;
    }

    private static int heart(View row) {
        return drawable(row.findViewById(R.id.wishList_Iv));
    }

    private static int drawable(ImageView view) {
        // Robolectric's shadow records the resource id a drawable was created from, which is what
        // the SELECTED and UNSELECTED constants hold.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
