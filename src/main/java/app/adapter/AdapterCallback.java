package app.adapter;

/**
 * Shows and dismisses a screen's loading dialog; ProductsAdapter passes null wherever one is
 * accepted.
 */
public interface AdapterCallback {

    void showLoading();

    void dismissLoading();
}
