/*
 * Rating callbacks: loading toggled, then onRatingDownloadSuccess, or onRatingDownloadFailure with
 * its three values.
 */
package app.ui.view;

/**
 * A screen that rates visits, as ClientPresenter and RatingSubmitListener see it.
 */
public interface ClientView {

    void showLoading();

    void dismissLoading();

    void onRatingDownloadSuccess(String message);

    void onRatingDownloadFailure(String details, String errorMessage, boolean mayBeForced);
}
