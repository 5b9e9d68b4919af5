/*
 * Pairs a complaint-posting operation with the view that receives its error or its message.
 */
package app.contract;

import android.content.Context;

public interface StatusContract {

    void postComplaints(StatusView view, Context context);

    interface StatusView {

        void showError(String str, String time, boolean isNetworkError);

        void showMessage(String str);
    }
}
