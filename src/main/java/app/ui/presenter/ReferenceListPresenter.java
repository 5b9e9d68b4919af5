/*
 * Fetches the client's reference list and shows it in a RecyclerView. getList checks connectivity,
 * shows the loading dialog and gives the PendingListStore a ClientPrefs session. It then enqueues
 * a request keyed by the stored client id, with a PendingListCallback that reports back through
 * showReferenceList or showError. Both result methods treat the view as a ReferenceFragment and
 * dismiss its loading first.
 */
package app.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.adapter.ReferenceListAdapter;
import app.api.responses.PendingListCallback;
import app.api.responses.PendingListStore;
import app.contract.HelpContract;
import app.dashboard.ReferenceFragment;
import app.list.contract.ListPresenter;
import app.session.ClientPrefs;
import app.ui.view.ReferenceListView;
import app.util.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;

public class ReferenceListPresenter implements ListPresenter, HelpContract.HelpView {

    public HelpContract interactor = null;
    public ReferenceListView view = null;

    public ReferenceListPresenter(ReferenceListView view) {

        // getList casts this back to PendingListStore, so the field must keep that concrete type.
        interactor = new PendingListStore();
        this.view = view;

    }

    @Override
    public void getList(Context mcontext, AppCompatActivity activity, View view) {

        String url = "https://accounts.service.example/premiumplusbetaclient/api/user/PostReferenceList/";
        if (NetworkCheck.isNetworkAvailable(mcontext, activity, view)) {
            this.view.showLoadingDialog();
            PendingListStore store = (PendingListStore) interactor;
            store.session = new ClientPrefs(mcontext);
            // The call is kept on the store before enqueueing; the session set just above supplies
            // the client id.
            store.apiCall = ApiUtils.getAPIService(url).postToReferenceList(store.session.getClientId());
            store.apiCall.enqueue(new PendingListCallback(store, this, mcontext));
        }
    }

    @Override
    public void showReferenceList(ArrayList<HashMap<String, String>> resources) {
        ((ReferenceFragment)view).dismissLoading();

        ReferenceFragment referenceListView = (ReferenceFragment) view;
        referenceListView.dismissLoading();
        // The response can arrive after the fragment has left its activity; with no activity there
        // is nowhere to find the RecyclerView, so the method stops once loading is dismissed.
        if (referenceListView.getActivity() == null) {
            return;
        }

        // Set Adapter
        ((RecyclerView) referenceListView.getActivity().findViewById(R.id.referenceList_Rv)).setLayoutManager(new LinearLayoutManager(referenceListView.getActivity(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) referenceListView.getActivity().findViewById(R.id.referenceList_Rv)).setAdapter(new ReferenceListAdapter(referenceListView.getActivity(), resources, referenceListView));

        // On success the list is rebuilt with a fresh layout manager and a new adapter over the
        // given rows, with the fragment passed to the adapter.
        Log.d("TAG", "Success");

    }

    /**
     * On failure only the loading dialog is dismissed and the status logged; the list keeps
     * whatever it showed before and nothing is displayed to the user.
     */
    @Override
    public void showError(String status, String message, boolean cancelled) {

        ((ReferenceFragment)view).dismissLoading();

        ReferenceFragment referenceListView = (ReferenceFragment) view;
        referenceListView.dismissLoading();

        Log.d("TAG", "Failure11" + status);

    }
}
