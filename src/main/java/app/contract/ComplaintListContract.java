/*
 * Defines the view that ComplaintListCallback feeds: the parsed complaint maps, or a failure with
 * a title, a message and a retry flag.
 */
package app.contract;

import java.util.ArrayList;
import java.util.HashMap;

public interface ComplaintListContract {

    interface ComplaintListView {

        void showComplaints(ArrayList<HashMap<String, String>> complaints);

        void showFailure(String title, String message, boolean retry);
    }
}
