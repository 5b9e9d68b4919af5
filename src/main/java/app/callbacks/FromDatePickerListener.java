/*
 * Handles the from-date picker. The chosen date is formatted as dd/MM/yyyy, shown in the
 * activity's fromDateText and stored in its endDate field. The meeting count is then reloaded for
 * the range read back from the from-date and end-date views.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import app.ui.presenter.MeetingCountPresenter;

import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.R;

public class FromDatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final VisitsActivity activity;

    public FromDatePickerListener(VisitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        // The zero-based month gets 1 added, and single-digit days and months are padded. For
        // example, day 9 with monthOfYear 10 gives "09/11/" then the year.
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

        // The range is read from the two text views, so the new from-date is paired with whatever
        // end date is currently showing.
        if (activity.endDate != null) {
            ((MeetingCountPresenter) activity.visitsPresenter).loadMeetingCount(activity,
                    ((TextView) activity.findViewById(R.id.fromDate_tv)).getText().toString(), ((TextView) activity.findViewById(R.id.endDate_tv)).getText().toString(),
                    activity, activity.findViewById(R.id.fragment_meeting_scrollview_id));
        }
    }

}
