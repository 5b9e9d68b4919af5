package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the complaints list for a date range.
 */
public interface MeetingListResult {

    void loadComplaintsList(Context appContext, String start, String end, String client,
                            String phoneNumber, AppCompatActivity activity, View view);
}
