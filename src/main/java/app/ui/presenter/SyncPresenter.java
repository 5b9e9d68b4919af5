/*
 * Reports the outcome of a sync upload to a SyncView, which must be a SyncActivity. showError and
 * showMessage each close and clear the activity's progress dialog and show a snackbar on the
 * activity's top view. Each then reloads the items still waiting to sync, so the screen reflects
 * what the upload left behind. The ComplaintSubmitter interactor is only created here; nothing in
 * this class starts a request.
 */
package app.ui.presenter;

import android.util.Log;

import com.telvotec.clientmanagement.Activity.SyncActivity;
import com.telvotec.clientmanagement.R;

import app.api.responses.ComplaintSubmitter;
import app.contract.StatusContract;
import app.list.contract.ListView;
import app.session.SnackbarUtil;
import app.ui.view.SyncView;

public class SyncPresenter implements ListView, StatusContract.StatusView {

    // Definitions
    public SyncView view = null;
    public StatusContract interactor = null;

    // Constructor
    public SyncPresenter(SyncView view) {
        this.view = view;
        interactor = new ComplaintSubmitter();
    }

    @Override
    public void showError(String status, String message, boolean cancelled) {
        // The dialog is dismissed only while showing and the reference is then cleared, so a
        // repeated call finds null and skips this block.
        if (((SyncActivity) view).progressDialog != null) {

            if (((SyncActivity) view).progressDialog.isShowing()) {

                ((SyncActivity) view).progressDialog.dismiss();

            }
            ((SyncActivity) view).progressDialog = null;
        }

        SyncActivity syncView = (SyncActivity) view;
        // The status text and the cancelled flag go to the snackbar as given.
        SnackbarUtil.showSnackbar(syncView, status, cancelled, syncView, syncView.findViewById(R.id.activity_sync_top_view_id));

        // Reload the list of items that need to be synced after trying to upload them to server.
        syncView.loadSyncItems();

        Log.d("Sync", "Syncedsuccessfully" + status);
    }

    @Override
    public void showMessage(String status) {

        if (((SyncActivity) view).progressDialog != null) {

            if (((SyncActivity) view).progressDialog.isShowing()) {

                ((SyncActivity) view).progressDialog.dismiss();

            }

            ((SyncActivity) view).progressDialog = null;
        }

        SyncActivity syncView = (SyncActivity) view;
        String Heading = syncView.getString(R.string.alert);
        // Success shows a fixed message, with the flag set to false.
        SnackbarUtil.showSnackbar(syncView, "Synced successfully", false, syncView, syncView.findViewById(R.id.activity_sync_top_view_id));

        // Reload the list of items that need to be synced after trying to upload them to server.
        syncView.loadSyncItems();

        Log.d("Sync", "Syncedsuccessfully");
    }

}
