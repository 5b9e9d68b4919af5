package app.ui.presenter;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.R;

import app.adapter.ReferenceListAdapter;
import app.api.responses.PendingListStore;
import app.contract.HelpContract;
import app.dashboard.ReferenceFragment;
import app.list.contract.ListPresenter;
import app.ui.view.ReferenceListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter for the reference list. Its callbacks cast view to ReferenceFragment.
 */
public class ReferenceListPresenter implements ListPresenter, HelpContract.HelpView {

    public HelpContract interactor = null;
    public ReferenceListView view = null;

    public ReferenceListPresenter(ReferenceListView view) {

        interactor = new PendingListStore();
        this.view = view;

    }

    @Override
    public void showReferenceList(ArrayList<HashMap<String, String>> resources) {
        ((ReferenceFragment)view).dismissLoading();

        // getActivity() is null once the fragment is detached, so this needs the fragment to still
        // be attached when the response arrives.
        ReferenceFragment referenceListView = (ReferenceFragment) view;
        referenceListView.dismissLoading();

        // Set Adapter
        ((RecyclerView) referenceListView.getActivity().findViewById(R.id.referenceList_Rv)).setLayoutManager(new LinearLayoutManager(referenceListView.getActivity(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) referenceListView.getActivity().findViewById(R.id.referenceList_Rv)).setAdapter(new ReferenceListAdapter(referenceListView.getActivity(), resources, referenceListView));

        Log.d("TAG", "Success");

    }

    /**
     * Only dismisses loading and logs status. message and cancelled are ignored, and the list is
     * left as it was.
     */
    @Override
    public void showError(String status, String message, boolean cancelled) {

        ((ReferenceFragment)view).dismissLoading();

        ReferenceFragment referenceListView = (ReferenceFragment) view;
        referenceListView.dismissLoading();

        Log.d("TAG", "Failure11" + status);

    }
}
