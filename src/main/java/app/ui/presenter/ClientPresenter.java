/*
 * Passes rating results from a RatingStore interactor on to a ClientView. A failure first
 * dismisses the view's loading indicator, then passes the error type, body and retry flag through.
 * A success hands the rating string on unchanged.
 */
package app.ui.presenter;

import app.api.responses.RatingStore;
import app.contract.SettingsContract;
import app.list.contract.ProductListItem;
import app.ui.view.ClientView;

public class ClientPresenter implements ProductListItem, SettingsContract.SettingsView {
    public ClientView view = null;
    public SettingsContract interactor = null;

    public ClientPresenter(ClientView view) {

        interactor = new RatingStore();
        this.view = view;
    }

    @Override
    public void showError(String errorType, String errorBody, boolean reTryButtonVisibility) {
        view.dismissLoading();
        view.onRatingDownloadFailure(errorType, errorBody, reTryButtonVisibility);
    }

    @Override
    public void setRating(String rating) {
        view.onRatingDownloadSuccess(rating);
    }
}
