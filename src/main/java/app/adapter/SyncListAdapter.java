/*
 * Lists sync tasks as StatusItem rows: a true flag shows a "Synced" label, a false flag shows a
 * "Sync" button. Tapping Sync first checks the network. For the extra value "SYNC_COMPLAINS_FLAG",
 * it reaches into the hosting SyncActivity's syncPresenter, shows a non-cancelable loading dialog
 * stored on the activity, and asks the presenter's interactor to post complaints. That path
 * requires context to be a SyncActivity whose syncPresenter is a SyncPresenter with a SyncActivity
 * view and a ComplaintSubmitter interactor; otherwise the casts throw ClassCastException.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StatusItem;
import app.list.contract.ListView;
import app.api.responses.ComplaintSubmitter;
import app.ui.presenter.SyncPresenter;

import com.telvotec.clientmanagement.Activity.SyncActivity;
import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.NetworkCheck;

import java.util.ArrayList;

/*
  This adapter class handles Sync list item layout
 */
public class SyncListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each item supplies the row text, the synced flag and the extra key that picks the sync
     * action.
     */
    public ArrayList<StatusItem> items = null;
    public Context context = null;
    /**
     * Passed with rootView to NetworkCheck when a Sync button is tapped.
     */
    public AppCompatActivity presenter = null;
    public View rootView = null;

    //Constructor
    public SyncListAdapter(ArrayList<StatusItem> items, Context context, AppCompatActivity presenter, View rootView) {
        this.items = items;
        this.context = context;
        this.presenter = presenter;
        this.rootView = rootView;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
    Creates SyncHolder on create view holder
    */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.sync_row, p, false);
        return new SyncHolder(v);
    }

    /**
    binds the data with the layout
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        // Binding only happens for SyncHolder rows; any other holder is left untouched.
        if (h instanceof SyncHolder) {
            // The item is read through the holder's adapter position, and the click listener below
            // captures it.
            final StatusItem item = items.get(h.getAdapterPosition());
            final SyncHolder holder = (SyncHolder)h;
            holder.titleText.setText("" + item.text);
            // Both branches set both views' visibility, because recycled holders keep the previous
            // row's state; for example, a synced row reused for an unsynced item would otherwise
            // keep its hidden button.
            if(item.flag) {
                holder.syncButton.setVisibility(View.GONE);
                holder.syncedText.setVisibility(View.VISIBLE);
                holder.syncedText.setText("Synced");
            } else {
                holder.syncedText.setVisibility(View.GONE);
                holder.syncButton.setVisibility(View.VISIBLE);
                holder.syncButton.setText("Sync");
            }
            holder.syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(NetworkCheck.isNetworkAvailable(context,presenter,rootView)) {
                         // The cast requires this adapter to be created with a SyncActivity as
                         // context.
                         SyncActivity syncActivity = (SyncActivity) context;
                         String extra = item.extra;
                         // Only "SYNC_COMPLAINS_FLAG" has an action, and other values do nothing;
                         // a null extra throws NullPointerException, because a switch on a null
                         // String does.
                         switch (extra) {
                             case "SYNC_COMPLAINS_FLAG":
                                 ListView contract = syncActivity.syncPresenter;
                                 View topView = syncActivity.findViewById(R.id.activity_sync_top_view_id);
                                 SyncPresenter syncPresenter = (SyncPresenter) contract;
                                 // This check uses the activity itself and its top view, rather
                                 // than the adapter's fields used in the first check.
                                 if (NetworkCheck.isNetworkAvailable(syncActivity, syncActivity, topView)) {
                                     // show the loading dialog, then send the offline complaints
                                     SyncActivity syncView = (SyncActivity) syncPresenter.view;
                                     // The dialog is built once and kept on the activity, so later
                                     // taps reuse the same non-cancelable, transparent-background
                                     // dialog.
                                     if (syncView.progressDialog == null) {
                                         syncView.progressDialog = new Dialog(syncView);
                                         syncView.progressDialog.setCancelable(false);
                                         syncView.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                         syncView.progressDialog.setContentView(R.layout.loaging_layout);
                                     }
                                     // Avoids calling show on a dialog that is already visible
                                     // from an earlier tap.
                                     if (!syncView.progressDialog.isShowing()) {
                                         syncView.progressDialog.show();
                                     }
                                     ((ComplaintSubmitter) syncPresenter.interactor).postComplaints(syncPresenter, syncActivity);
                                 }
                                 // This toast appears whenever the outer network check passed,
                                 // even if the inner check stopped the post.
                                 Toast.makeText(syncActivity, "Syncing add complains status...", Toast.LENGTH_SHORT).show();
                                 break;
                         }
                     }
                }
            });
        }
    }

    /**
     holds views of a layout
     */
    public class SyncHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView
                titleText = null,
                syncedText = null;
        public AppCompatButton
                syncButton = null;
        /**
         * Views are looked up once here and reused on each bind.
         */
        public SyncHolder(View r) {
            super(r);
            titleText = r.findViewById(R.id.configuration_row_textview_id);
            syncButton = r.findViewById(R.id.configuration_row_button_id);
            syncedText = r.findViewById(R.id.configuration_row_fixed_text_id);
        }
    }

}
