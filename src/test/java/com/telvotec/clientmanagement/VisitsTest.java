/*
 * Robolectric tests drive the visits screen, its rating sheet, the visit search screen and the
 * payment screen against the PortalServer that Host starts before each test, after which Host
 * signs in. Each test builds its activity and hands Host.await a condition on the RecyclerView's
 * row count while the server's reply arrives. It then reads row fields through Host.row and
 * Host.text. The expected values come from the three visits the server holds for the signed-in
 * client: Suresh Nair's on 10/05/2022, Meera Pillai's, and Anil Thomas's, which is unrated.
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

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.PaymentActivity;
import com.telvotec.clientmanagement.Activity.SearchVisitsActivity;
import com.telvotec.clientmanagement.Activity.VisitsActivity;

import app.api.responses.MeetingListCallback;
import app.api.responses.MeetingListStore;
import app.session.SnackbarUtil;
import app.ui.presenter.MeetingCountPresenter;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import server.PortalServer;

/** Visits, their dates, rating a visit and searching visits, signed in as the first seeded client. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {
    /**
     * Kept as a field only so the search test can synchronize on the server that Host.start
     * returned.
     */
    private PortalServer server;

    /**
     * Runs before every test, so each test starts signed in against the server Host.start
     * returned.
     */
    @Before
    public void setUp() {
        server = Host.start();
        Host.signIn();
    }

    /** Opens a date picker by its field, picks the date and confirms it. */
    private static VisitsActivity openVisits() {
        // setup() takes the activity through create, start, resume and visible; the three-row wait
        // ensures the reply for the opening range is shown before a test reads or changes the
        // list.
        VisitsActivity activity = Robolectric.buildActivity(VisitsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.visitList_Rv);
        Host.await(() -> count(list) == 3);
        return activity;
    }

    @Test
    public void visitsListTheClientsVisitsAndReloadForThePickedDates() {
        VisitsActivity activity = openVisits();
        RecyclerView list = activity.findViewById(R.id.visitList_Rv);
        // The range opens from 01/01/2021 to today, in the form SnackbarUtil.getCurrentDate gives,
        // and all three visits fall inside it.
        assertEquals("01/01/2021", text(activity, R.id.fromDate_tv));
        assertEquals(SnackbarUtil.getCurrentDate(), text(activity, R.id.endDate_tv));
        View first = row(list, 0);
        assertEquals("11:30 AM", text(first, R.id.meeting_list_data_row_time_id));
        assertEquals("10/05/2022", text(first, R.id.visitDate));
        // Status, purpose, executive and remarks are shown after a ": " prefix, so the expected
        // strings carry it, while time, date and rating are not.
        assertEquals(": Completed", text(first, R.id.meeting_list_data_row_status_id));
        assertEquals(": Installation", text(first, R.id.purposeVisit_tv));
        assertEquals(": Suresh Nair", text(first, R.id.visitedExcu_tv));
        assertEquals(": Neat installation", text(first, R.id.remarks_tv));
        assertEquals("4.0", text(first, R.id.ratingTv));

        // Moving the start to 01/01/2024 leaves two visits, so the 2022 visit drops out and Meera
        // Pillai's becomes the first row.
        pick(activity, R.id.fromDate_kmr_ll, 2024, 1, 1);
        assertEquals("01/01/2024", text(activity, R.id.fromDate_tv));
        Host.await(() -> count(list) == 2);
        assertEquals(": Meera Pillai", text(row(list, 0), R.id.visitedExcu_tv));

        // Ending at 31/12/2024 leaves one visit, dated 18/09/2024, so the other remaining visit
        // lies after 2024; the month given to pick shows as given, so 12 yields 31/12.
        pick(activity, R.id.endDate_kmr_ll, 2024, 12, 31);
        assertEquals("31/12/2024", text(activity, R.id.endDate_tv));
        Host.await(() -> count(list) == 1);
        assertEquals("18/09/2024", text(row(list, 0), R.id.visitDate));
    }

    @Test
    public void aRangeWithoutVisitsEmptiesTheListAndSaysSo() {
        VisitsActivity activity = openVisits();
        RecyclerView list = activity.findViewById(R.id.visitList_Rv);
        // With the start still at 01/01/2021, ending at 30/06/2021 holds none of the three visits,
        // since the earliest is 10/05/2022 and the other two fall on or after 01/01/2024.
        pick(activity, R.id.endDate_kmr_ll, 2021, 6, 30);
        Host.await(() -> count(list) == 0);
        // The expected toast text ends in two spaces and must match exactly.
        assertEquals("No data found  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuccessfulReplyWithNoVisitsEmptiesTheListAndClosesTheLoading() {
        VisitsActivity activity = openVisits();
        // The loading dialog is opened first, so the assertion below shows that the callback
        // closes it and not that it was never opened.
        activity.showLoading();
        // The callback is fed a successful reply directly, with a null call, Success "1" and an
        // empty MeetingList; this is the path where the server succeeds but returns no rows.
        new MeetingListCallback(new MeetingListStore(), (MeetingCountPresenter) activity.visitsPresenter, activity)
                .onResponse(null, Response.success(ResponseBody.create(null, "{\"Success\":\"1\",\"MeetingList\":[]}")));
        assertEquals(0, count(activity.findViewById(R.id.visitList_Rv)));
        assertNull(activity.loadingDialog);
    }

    @Test
    public void ratingAnUnratedVisitStoresItAndShowsItInTheList() {
        VisitsActivity activity = openVisits();
        RecyclerView list = activity.findViewById(R.id.visitList_Rv);
        // Row 2 is the only visit with no rating, and it shows as 0.0.
        View unrated = row(list, 2);
        assertEquals("0.0", text(unrated, R.id.ratingTv));
        // Clicking the review area of an unrated row opens the rating sheet, which becomes the
        // latest dialog.
        unrated.findViewById(R.id.review_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4f);
        ((TextView) sheet.findViewById(R.id.Complaint_Remark_Et)).setText("Prompt and polite");
        // Submitting closes the sheet at once; the rating appears only once the server's new list
        // has replaced activity.visits, so the check below has to wait.
        sheet.findViewById(R.id.ratingSubmit_btn).performClick();
        assertFalse(sheet.isShowing());

        // The list reloads from the server, which now holds the rating and the remark.
        Host.await(() -> "4.0".equals(activity.visits.get(2).get("Rating")));
        // The reload keeps the same order, so the rated visit is still row 2, and its remark now
        // fills the remarks field.
        View rated = row(list, 2);
        assertEquals("4.0", text(rated, R.id.ratingTv));
        assertEquals(": Prompt and polite", text(rated, R.id.remarks_tv));

        // A rated row answers a click with a toast of its rating instead of opening the sheet.
        rated.findViewById(R.id.review_ll).performClick();
        assertEquals("Rated: 4.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsTheVisitsWhoseExecutiveNameHoldsTheText() {
        SearchVisitsActivity activity;
        // With the lock held, "nair" is typed before the reply comes; the three rows that follow
        // show that text typed earlier does not filter the list that arrives.
        synchronized (server) {  // typed before the visits arrive
            activity = Robolectric.buildActivity(SearchVisitsActivity.class).setup().get();
            activity.searchTextView.setText("nair");
        }
        RecyclerView list = activity.findViewById(R.id.visitSearchList_Rv);
        Host.await(() -> count(list) == 3);
        SearchView search = activity.findViewById(R.id.activity_visit_searchView_id);
        // The search box and the SearchView share one query, and the count is read without
        // waiting. "AI" matches regardless of case: Nair and Pillai hold "ai" but Anil Thomas does
        // not, which leaves two rows in list order.
        activity.searchTextView.setText("AI");
        assertEquals("AI", search.getQuery().toString());
        assertEquals(2, count(list));
        assertEquals(": Suresh Nair", text(row(list, 0), R.id.visitedExcu_tv));
        assertEquals(": Meera Pillai", text(row(list, 1), R.id.visitedExcu_tv));

        // "thomas", typed in lower case, matches only Anil Thomas.
        activity.searchTextView.setText("thomas");
        assertEquals(1, count(list));
        assertEquals(": Anil Thomas", text(row(list, 0), R.id.visitedExcu_tv));
        // Only the visits screen rates, so the search screen shows the rating of an unrated visit.
        row(list, 0).findViewById(R.id.review_ll).performClick();
        assertEquals("Rated: 0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentOpensWithItsLayout() {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The title is found as the first child of the layout's root view, so changing the
        // layout's nesting breaks this lookup.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.visits_payment), title.getText().toString());
    }
}
