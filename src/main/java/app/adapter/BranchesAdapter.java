/*
 * Shows branches in a RecyclerView. Each HashMap in items supplies one row's BranchName, Location
 * and KM strings. A row slides in from the left the first time the list reaches a position higher
 * than any shown before.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.BranchesActivity;
import com.telvotec.clientmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Branches Adapter Class
 *
 */
public class BranchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context = null;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate. Only rising
     * positions animate, so rows scrolled back into view stay still.
     */
    public int lastPosition = -1;
    /**
     * One map per row. It must not be null, because getItemCount reads its size.
     */
    public ArrayList<HashMap<String, String>> items = null;

    public BranchesAdapter(Context context, ArrayList<HashMap<String, String>> items,BranchesActivity callback) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.branch_list_data_row, parent, false);
        return new BranchViewHolder(itemView);
    }

    /**
     * Each value is joined to an empty string, so a missing key shows as the text "null" instead
     * of failing.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((BranchViewHolder) holder).branchName.setText("" + items.get(position).get("BranchName"));
        ((BranchViewHolder) holder).branchAddress.setText("" + items.get(position).get("Location"));
        ((BranchViewHolder) holder).distance.setText("" + items.get(position).get("KM"));

        // Example: after binding 0, 1 and 2, lastPosition is 2. Rebinding 1 on scroll-back skips
        // the animation; binding 3 runs it and sets lastPosition to 3.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            ((BranchViewHolder) holder).topLayout.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated so each bind does not search the
     * layout again.
     */
    public class BranchViewHolder extends RecyclerView.ViewHolder {
        public TextView branchName = null;
        public TextView branchAddress = null;
        public TextView distance = null;
        public LinearLayout topLayout;

        public BranchViewHolder(View itemView) {
            super(itemView);
            this.branchName = itemView.findViewById(R.id.branchName_tv);
            this.branchAddress = itemView.findViewById(R.id.branch_address_Tv);
            this.distance = itemView.findViewById(R.id.kmTraveld_Tv);
            this.topLayout = itemView.findViewById(R.id.branch_top_ll);
        }
    }
}
