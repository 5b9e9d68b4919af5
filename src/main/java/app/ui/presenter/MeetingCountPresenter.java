/*
 * Requests the client's meeting count and sends failures back to a MeetingCountView.
 * loadMeetingCount checks connectivity and gives the MeetingListStore a ClientPrefs session. It
 * then enqueues a request carrying the stored phone and subscription id alongside the ones passed
 * in, with a MeetingListCallback reporting back here. handleError dismisses the view's loading
 * indicator before passing the error type, body and retry flag to showError.
 */
package app.ui.presenter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.api.responses.MeetingListCallback;
import app.api.responses.MeetingListStore;
import app.contract.ImageContract;
import app.list.contract.ListStore;
import app.session.ClientPrefs;
import app.ui.view.MeetingCountView;
import app.util.NetworkCheck;

public class MeetingCountPresenter implements ListStore, ImageContract.ImageView {

    public MeetingCountView view = null;
    public ImageContract interactor = null;

    public MeetingCountPresenter(MeetingCountView view) {
        this.view = view;
        // loadMeetingCount casts this back to MeetingListStore, so the field must keep that
        // concrete type.
        interactor = new MeetingListStore();

    }

    @Override
    public void loadMeetingCount(Context appContext, String phone, String subscriptionId, AppCompatActivity activity, View view) {
        String url = "https://accounts.example/premiumplusbetaclient/api/user/PostClientMeetingCount/";

        // No loading state is shown before the request, though handleError still calls
        // dismissLoading.
        if (NetworkCheck.isNetworkAvailable(appContext, activity, view)) {

            MeetingListStore store = (MeetingListStore) interactor;
            store.session = new ClientPrefs(appContext);
            (store.call = ApiUtils.getAPIService(url)
                    .postToGetTheMeetingList(store.session.getPhoneNumber(), store.session.getSubscriptionId(), phone, subscriptionId)).enqueue(new MeetingListCallback(store, this, appContext));

        }
    }

    @Override
    public void handleError(String errorType, String errorBody, boolean reTryButtonVisibility) {
        this.view.dismissLoading();
        this.view.showError(errorType, errorBody, reTryButtonVisibility);

    }


}
