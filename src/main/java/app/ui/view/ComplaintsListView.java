/*
 * Two callbacks that show and hide the complaints list's loading dialog.
 */
package app.ui.view;

/**
 * View of the complaints list: ComplaintsListPresenter shows and hides its loading dialog.
 */
public interface ComplaintsListView {

    void showLoading();

    void hideLoading();
}
