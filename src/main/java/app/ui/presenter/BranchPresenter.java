/*
 * Requests the client's branch list for a BranchView. After a connectivity check it shows the
 * view's loading state and gives the shared BranchListRepository a ClientPrefs session. It then
 * enqueues a request keyed by the stored client id. A BranchListCallback holding the repository,
 * this presenter and the context receives the reply, so results reach the presenter through that
 * callback and not as a return value.
 */
package app.ui.presenter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.api.responses.BranchListCallback;
import app.api.responses.BranchListRepository;
import app.contract.ComplaintsContract;
import app.list.contract.MeetingListRequest;
import app.session.ClientPrefs;
import app.ui.view.BranchView;
import app.util.NetworkCheck;

public class BranchPresenter implements MeetingListRequest, ComplaintsContract.ComplaintsView {

    /**
     * Created in the constructor as a BranchListRepository; loadBranchList casts it back to that
     * type, so any other ComplaintsContract implementation here would fail the cast.
     */
    public ComplaintsContract interactor = null;
    public BranchView view = null;

    // Constructor
    public BranchPresenter(BranchView view) {

        interactor = new BranchListRepository();
        this.view = view;

    }

    @Override
    public void loadBranchList(Context appContext, AppCompatActivity activity, View view) {

        String url = "https://accounts.example/premiumplusbetaclient/api/user/PostBranchDetails/";

        // When the check fails the method returns without showing loading or sending anything.
        if (NetworkCheck.isNetworkAvailable(appContext, activity, view)) {
            this.view.showLoading();
            BranchListRepository repository = (BranchListRepository) interactor;
            // The session must be set before the request line below, which reads the client id
            // from it.
            repository.session = new ClientPrefs(appContext);
            // Request the branch list; the callback delivers the result to this presenter.
            (repository.call = ApiUtils.getAPIService(url)
                    .postToBranchList(repository.session.getClientId())).enqueue(new BranchListCallback(repository, this, appContext));
        }
    }
}
