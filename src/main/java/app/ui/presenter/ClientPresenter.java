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

    /**
     * Loading is hidden before the error is shown. The three arguments reach the view unchanged.
     */
    @Override
    public void handleError(String errorType, String errorBody, boolean reTryButtonVisibility) {
        view.hideLoading();
        view.showError(errorType, errorBody, reTryButtonVisibility);
    }
}
