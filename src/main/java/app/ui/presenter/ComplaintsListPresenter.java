/*
 * Loads a filtered complaints list and puts it on screen. loadComplaintsList checks connectivity,
 * shows loading, and enqueues a request through the ComplaintListRepository with the date range,
 * client and phone. A ComplaintListCallback reports back through showComplaints or showFailure.
 * Both result methods treat the view as a ComplaintsListActivity, hide its shimmer placeholder and
 * reveal the list. They then rebuild the RecyclerView from the activity's own complaints list,
 * which success refills and failure leaves empty.
 */
package app.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.adapter.ComplaintsAdapter;
import app.api.responses.ComplaintListCallback;
import app.api.responses.ComplaintListRepository;
import app.contract.ComplaintListContract;
import app.list.contract.MeetingListResult;
import app.ui.view.ComplaintsListView;
import app.util.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintsListPresenter implements MeetingListResult, ComplaintListContract.ComplaintListView {

    // Declarations
    public ComplaintListContract interactor = null;
    public ComplaintsListView view = null;

    // Constructor
    public ComplaintsListPresenter(ComplaintsListView view) {

        // loadComplaintsList casts this back to ComplaintListRepository, so the field must keep
        // that concrete type.
        interactor = new ComplaintListRepository();
        this.view = view;

    }

    @Override
    public void showComplaints(ArrayList<HashMap<String, String>> resources) {

        // Hide the loading layout.
        ((ComplaintsListActivity)view).hideLoading();

        // The cast throws ClassCastException for any other ComplaintsListView implementation; the
        // shimmer, list and complaints fields used below exist only on the activity.
        ComplaintsListActivity complaintsView = (ComplaintsListActivity) view;

        // Hide the loading layout.
        complaintsView.hideLoading();

        // Hide loading layout.
        complaintsView.shimmerLayout.setVisibility(View.GONE);
        // Clearing and then refilling keeps the same list object that the new adapter receives, so
        // the adapter shows exactly the given resources; an empty resources list gives a visible
        // but empty list rather than the placeholder.
        complaintsView.complaintsList.setVisibility(View.VISIBLE);

        //Clear ArrayList
        complaintsView.complaints.clear();

        // Add new data into ArrayList.
        complaintsView.complaints.addAll(resources);

        ((RecyclerView) complaintsView.findViewById(R.id.complainsList_RV)).setLayoutManager(new LinearLayoutManager(complaintsView, LinearLayoutManager.VERTICAL, false));

        ((RecyclerView) complaintsView.findViewById(R.id.complainsList_RV)).setAdapter(new ComplaintsAdapter(complaintsView, complaintsView.complaints, complaintsView));

    }

    /**
     * Ends in the same visible state as success but with the complaints list emptied, so rows from
     * an earlier load are not shown; the status is only logged, not displayed.
     */
    @Override
    public void showFailure(String status, String message, boolean cancelled) {

        // Hide the loading layout.
        ((ComplaintsListActivity)view).hideLoading();

        ComplaintsListActivity complaintsView = (ComplaintsListActivity) view;

        // Hide the loading layout.
        complaintsView.hideLoading();

        // Hide loading layout.
        complaintsView.shimmerLayout.setVisibility(View.GONE);
        complaintsView.complaintsList.setVisibility(View.VISIBLE);


        android.util.Log.d(complaintsView.tag, "Failure11" + status);

        //Clear ArrayList
        complaintsView.complaints.clear();

        ((RecyclerView) complaintsView.findViewById(R.id.complainsList_RV)).setLayoutManager(new LinearLayoutManager(complaintsView, LinearLayoutManager.VERTICAL, false));

        ((RecyclerView) complaintsView.findViewById(R.id.complainsList_RV)).setAdapter(new ComplaintsAdapter(complaintsView, complaintsView.complaints, complaintsView));

    }

    @Override
    public void loadComplaintsList(Context appContext, String start, String end, String client,
                                   String phoneNumber, AppCompatActivity activity, View view) {

        String url = "https://accounts.example/premiumplusbetaclient/api/user/PostComplaintList/";

        // Without network the method returns without showing loading or sending a request.
        if (NetworkCheck.isNetworkAvailable(appContext, activity, view)) {

            // Show the loading layout.
            ((ComplaintsListActivity)this.view).showLoading();

            // The call is stored on the repository, so each load replaces the previous call
            // reference held there.
            ComplaintListRepository repository = (ComplaintListRepository) interactor;
            // The request that follows passes start, end, client and phone in the positions shown,
            // with empty strings in the third and fifth arguments.
            Log.d("ComplainsList", "======== " + start + "== " + phoneNumber + "== " + client);
            (repository.call = ApiUtils.getAPIService(url)
                    .postToGetTheComplainsList(start, end, "", client, "", phoneNumber)).enqueue(new ComplaintListCallback(repository, this, appContext));

        }
    }

}
