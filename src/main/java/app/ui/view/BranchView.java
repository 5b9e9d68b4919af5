/*
 * Branch load callbacks: loading shown and hidden, then the rows as string maps, or a failure with
 * an optional action.
 */
package app.ui.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the branch screens (BranchesActivity, BranchesClientMapActivity) show for BranchPresenter
 * and BranchListCallback.
 */
public interface BranchView {

    void showLoading();

    void hideLoading();

    void onSuccess(ArrayList<HashMap<String, String>> branches);

    void onFailure(String message, String action, boolean showAction);
}
