package app.contract;

/**
 * Declares no methods and only scopes the nested settings view type, which takes the rating reply.
 */
public interface SettingsContract {

    interface SettingsView {

        void setRating(String rating);

        void showError(String errorType, String errorBody, boolean reTryButtonVisibility);
    }
}
