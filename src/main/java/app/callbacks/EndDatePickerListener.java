/*
 * Handles the end-date picker. The chosen date is formatted as dd/MM/yyyy, shown in the activity's
 * endDateText and stored in its fromDate field. The meeting count is then reloaded for the range
 * read back from the from-date and end-date views.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import app.ui.presenter.MeetingCountPresenter;

import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.R;

public class EndDatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final VisitsActivity activity;

    public EndDatePickerListener(VisitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        // The picker's month is zero-based, so 1 is added, and single digits get a leading zero.
        // For example, day 7 with monthOfYear 0 becomes "07/01/" followed by the year.
        String month = String.valueOf(monthOfYear + 1);

        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
            Log.e("month ", " " + (monthOfYear + 1));
        }
        activity.endDateText.setText(day + "/" + month + "/" + year);
        activity.fromDate = day + "/" + month + "/" + year;

        // The range comes from the two text views rather than the picker arguments. The new end
        // date is sent together with whatever from-date is showing.
        if (day != null) {
            ((MeetingCountPresenter) activity.visitsPresenter).loadMeetingCount(activity,
                    ((TextView) activity.findViewById(R.id.fromDate_tv)).getText().toString(), ((TextView) activity.findViewById(R.id.endDate_tv)).getText().toString(),
                    activity, activity.findViewById(R.id.fragment_meeting_scrollview_id));
        }
    }

}
