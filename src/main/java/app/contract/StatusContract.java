package app.contract;

public interface StatusContract {

    /**
     * Errors are reported with a time text and a network-error flag.
     */
    interface StatusView {

        void showError(String str, String time, boolean isNetworkError);

        void showMessage(String str);
    }
}
