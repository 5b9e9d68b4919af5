package app.contract;

/**
 * Declares no methods and only scopes the nested image view type, which takes load errors.
 */
public interface ImageContract {

    interface ImageView {

        void handleError(String errorType, String errorBody, boolean reTryButtonVisibility);
    }
}
