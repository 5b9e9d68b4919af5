/*
 * Visit callbacks, with no showLoading: dismissLoading, then the visits as string maps or an error
 * with a retry-button flag.
 */
package app.ui.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A screen that shows the client's visits, as MeetingCountPresenter and MeetingListCallback see it.
 */
public interface MeetingCountView {

    void dismissLoading();

    void showVisits(ArrayList<HashMap<String, String>> visits);

    void showError(String errorType, String errorBody, boolean reTryButtonVisibility);
}
