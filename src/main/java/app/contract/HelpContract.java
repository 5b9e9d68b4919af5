package app.contract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no methods and only scopes the nested help view type, through which
 * PendingListCallback hands over the reference list.
 */
public interface HelpContract {

    interface HelpView {

        void showReferenceList(ArrayList<HashMap<String, String>> resources);

        void showError(String status, String message, boolean cancelled);
    }
}
