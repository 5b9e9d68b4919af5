package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the client's meetings for a date range.
 */
public interface ListStore {

    void loadMeetingCount(Context appContext, String fromDate, String toDate, AppCompatActivity activity, View view);
}
