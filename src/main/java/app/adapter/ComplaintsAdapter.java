/*
 * Shows complaints in a RecyclerView. Each HashMap in items fills one row with its ComplaintType,
 * Description, RaisedOn, ComplaintID, Product and Status values. Type, description, product and
 * status are prefixed with ": " so they read as values after labels in the layout. The complaint
 * ID is written into two views. Rows slide in from the left the first time a new, higher position
 * is bound.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Complaints Adapter Class
 *
 */
public class ComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context = null;
    /**
     * Highest position animated so far. Starting at -1 lets the first row animate.
     */
    public int lastPosition = -1;
    /**
     * Complaint rows, one map per row. It must be non-null, because getItemCount reads its size.
     */
    public ArrayList<HashMap<String, String>> items = null;

    public ComplaintsAdapter(Context context, ArrayList<HashMap<String, String>> items, ComplaintsListActivity complaintsListActivity) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.complains_list_rv_child, parent, false);
        return new ComplaintViewHolder(itemView);
    }

    /**
     * Values are joined to strings rather than set directly, so an absent key shows as "null". For
     * example, a complaint with no Status shows ": null".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ComplaintViewHolder) holder).complaintType.setText(": " + items.get(position).get("ComplaintType"));
        ((ComplaintViewHolder) holder).description.setText(": " + items.get(position).get("Description"));
        ((ComplaintViewHolder) holder).raisedOn.setText("" + items.get(position).get("RaisedOn"));
        ((ComplaintViewHolder) holder).complaintId.setText("" + items.get(position).get("ComplaintID"));
        ((ComplaintViewHolder) holder).productName.setText(": " + items.get(position).get("Product"));
        ((ComplaintViewHolder) holder).complaintNum.setText("" + items.get(position).get("ComplaintID"));
        ((ComplaintViewHolder) holder).status.setText(": " + items.get(position).get("Status"));

        // Log.d rejects a null message, so a row without a "Product" value logs "null".
        Log.d("TAGcomplains_prdName==", "" + items.get(position).get("Product"));

        // Positions animate only while rising. Binding 5 after 4 animates and sets lastPosition to
        // 5, but rebinding 3 when scrolling up does not.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            ((ComplaintViewHolder) holder).topLayout.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds the row's views, found once per inflated row. Both complaintNum and complaintId
     * receive the ComplaintID value.
     */
    public class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public TextView complaintType =null;
        public TextView description = null;
        public TextView raisedOn = null;
        public TextView status = null;
        public LinearLayout topLayout;
        public TextView complaintNum;
        public TextView productName;
        public TextView complaintId;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            this.complaintType = itemView.findViewById(R.id.complaintType_tv);
            this.description = itemView.findViewById(R.id.complaintDescription_tv);
            this.raisedOn = itemView.findViewById(R.id.cDate_tv);
            this.status = itemView.findViewById(R.id.cStatus_tv);
            this.complaintNum = itemView.findViewById(R.id.complains_num_tv);
            this.productName = itemView.findViewById(R.id.complains_prdName);
            this.complaintId = itemView.findViewById(R.id.complains_ID);
            this.topLayout = itemView.findViewById(R.id.complains_top_ll);
        }
    }
}
