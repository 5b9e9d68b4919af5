/*
 * Complaint screen callbacks: loading on and off, then success text or an error with title and
 * isSync.
 */
package app.ui.view;

/**
 * View of the complaint screens: the loading dialog, a success message and an error message.
 */
public interface ComplaintView {

    void showLoading();

    void hideLoading();

    void showSuccess(String message);

    void showError(String message, String title, boolean isSync);
}
