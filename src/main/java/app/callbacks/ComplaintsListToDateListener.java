/*
 * Formats the date chosen in the to-date picker of ComplaintsListActivity as a zero-padded
 * day/month/year string. It shows that string in endDateText and stores it on the activity, then
 * asks the presenter to refresh the complaints list for the range read back from both date views.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import app.list.contract.MeetingListResult;
import app.ui.presenter.ComplaintsListPresenter;

import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.R;

public class ComplaintsListToDateListener implements DatePickerDialog.OnDateSetListener {

    public final ComplaintsListActivity activity;

    public ComplaintsListToDateListener(ComplaintsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        // The month is shifted from zero-based; for example, dayOfMonth 12 and monthOfYear 10 give
        // "12" and "11", needing no padding.
        String month = String.valueOf(monthOfYear + 1);
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
            Log.e("month ", " " + (monthOfYear + 1));
        }
        activity.endDateText.setText(day + "/" + month + "/" + year);
        activity.startDate = day + "/" + month + "/" + year;

        if (day != null) {
            // This cast needs the activity's presenter to be a ComplaintsListPresenter, or a
            // ClassCastException is thrown.
            MeetingListResult presenter = activity.presenter;
            ((ComplaintsListPresenter) presenter).loadComplaintsList(activity, activity.session.getClientId(), activity.session.getSubscriptionId(), ((TextView) activity.findViewById(R.id.fromDate_tv)).getText().toString(), ((TextView) activity.findViewById(R.id.endDate_tv)).getText().toString(), activity, activity.findViewById(R.id.client_complaints_parent_layout));

        }
    }
}
