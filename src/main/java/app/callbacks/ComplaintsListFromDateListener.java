/*
 * Formats the date chosen in the from-date picker of ComplaintsListActivity as a zero-padded
 * day/month/year string. It shows that string in fromDateText and stores it on the activity, then
 * asks the presenter to reload the complaints list using the texts of the two date views.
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

public class ComplaintsListFromDateListener implements DatePickerDialog.OnDateSetListener {

    public final ComplaintsListActivity activity;

    public ComplaintsListFromDateListener(ComplaintsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        // DatePicker months are zero-based, so one is added before padding; for example,
        // dayOfMonth 5 and monthOfYear 2 give "05" and "03".
        String month = String.valueOf(monthOfYear + 1);
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
            Log.e("month ", " " + (monthOfYear + 1));
        }
        activity.fromDateText.setText(day + "/" + month + "/" + year);
        activity.endDate = day + "/" + month + "/" + year;
        if (activity.endDate != null) {
            // The presenter is held as a MeetingListResult and cast here, so it must be a
            // ComplaintsListPresenter or a ClassCastException is thrown.
            MeetingListResult presenter = activity.presenter;
            ((ComplaintsListPresenter) presenter).loadComplaintsList(activity, activity.session.getClientId(), activity.session.getSubscriptionId(), ((TextView) activity.findViewById(R.id.fromDate_tv)).getText().toString(), ((TextView) activity.findViewById(R.id.endDate_tv)).getText().toString(), activity, activity.findViewById(R.id.client_complaints_parent_layout));
        }
    }
}
