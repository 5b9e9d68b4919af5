/*
 * Reference page loading callbacks, with two ways to end it: cancelLoadingDialog and
 * dismissLoading.
 */
package app.ui.view;

/**
 * The reference page, as ReferenceListPresenter drives it.
 */
public interface ReferenceListView {

    void showLoadingDialog();

    void cancelLoadingDialog();

    void dismissLoading();
}
