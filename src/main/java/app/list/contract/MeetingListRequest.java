package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the client's branch list (BranchPresenter).
 */
public interface MeetingListRequest {
    void loadBranchList(Context appContext, AppCompatActivity activity, View view);
}
