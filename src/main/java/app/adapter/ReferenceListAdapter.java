/*
 * Shows reference records as list rows, one per map in items, with product name, full name,
 * company, phone, date and location as text. onCreateViewHolder inflates reference_list_data_row
 * into a ReferenceHolder, and onBindViewHolder fills it from the map at that position. A row
 * slides in from the left only the first time a position past the highest one already animated is
 * bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ReferenceFragment;

import com.telvotec.clientmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;

/*
  This adapter class shows Reference list data
 */
public class ReferenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and load the slide animation.
     */
    public Context context=null;
    /**
     * Kept by reference, not copied; each map is keyed by ProductName, FullName, CompanyName,
     * Phone, Date and Location.
     */
    public ArrayList<HashMap<String,String>> items=null;
    /**
     * Starts at -1 so position 0 animates on its first bind.
     */
    public int lastPosition = -1;

    /**
     * The ReferenceFragment argument is not stored; only the context and list are kept.
     */
    public ReferenceListAdapter(Context context, ArrayList<HashMap<String, String>> items, ReferenceFragment referenceFragment) {
        this.context=context;
        this.items=items;
    }

    /**
     * This method returns actual size of list
     */
    @Override
    public int getItemCount() {
        // The count follows the list at call time, so items must be non-null.
        return items.size();
    }

    /**
     * Passes Reference list data to view
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ReferenceHolder.
        ReferenceHolder referenceHolder=((ReferenceHolder)holder);
        // Concatenating with "" makes a missing key show as "null" rather than throw; the other
        // fields get a ": " prefix, for example Phone "12345" shows as ": 12345".
        referenceHolder.productName.setText(""+items.get(position).get("ProductName"));
        referenceHolder.fullName.setText(": "+items.get(position).get("FullName"));
        referenceHolder.companyName.setText(": "+items.get(position).get("CompanyName"));
        referenceHolder.phone.setText(": "+items.get(position).get("Phone"));
        referenceHolder.date.setText(": "+items.get(position).get("Date"));
        referenceHolder.location.setText(": "+items.get(position).get("Location"));
        View view=referenceHolder.topLayout;
        // For example, binding positions 0 to 4 while scrolling down animates each of them;
        // scrolling back up to 2 does not, because lastPosition is 4.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Inflates reference list data layout
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(context).inflate(R.layout.reference_list_data_row,parent,false);
        return new ReferenceHolder(view);
    }

    /**
     * class contains declaration of view
     */
    public class ReferenceHolder extends RecyclerView.ViewHolder{
        public TextView
                productName=null,
                fullName,
                companyName,
                phone,
                date,
                location;
        public LinearLayout topLayout;

        /**
         * Each view is found once per holder and reused on every later bind.
         */
        public ReferenceHolder(@NonNull View itemView) {
            super(itemView);
            productName=(TextView)itemView.findViewById(R.id.prdName_Tv);
            fullName=(TextView)itemView.findViewById(R.id.name_tv);
            companyName=(TextView)itemView.findViewById(R.id.companyName_tv);
            phone=(TextView)itemView.findViewById(R.id.number_tv);
            date=(TextView)itemView.findViewById(R.id.Date_tv);
            location=(TextView)itemView.findViewById(R.id.location_tv);
            topLayout=itemView.findViewById(R.id.reference_top_ll);
        }
    }
}
