/*
 * Shows a list of meetings, one row per map in items, with time, status, purpose, date, executive,
 * remarks and rating as text. Tapping a row's review area reads that row's MeetingID and Rating.
 * If the rating string is exactly "0.0" and a VisitsActivity was supplied, it opens a rating
 * bottom sheet whose submit button gets a RatingSubmitListener. Otherwise it shows a toast with
 * the current rating. Each row slides in from the left the first time a position past the highest
 * one seen so far is bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RatingSubmitListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telvotec.clientmanagement.Activity.SearchVisitsActivity;
import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.R;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;

/*
    This adapter class shows meeting list data
 */
public class MeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, load the slide animation and show toasts.
     */
    public Context context=null;
    /**
     * Each map is one meeting keyed by OnTime, Status, Purpose, OnDate, Executive, Remarks, Rating
     * and MeetingID; the list is kept by reference, not copied, and must be non-null for
     * getItemCount.
     */
    public ArrayList<HashMap<String,String>> items=null;
    /**
     * Set only by the VisitsActivity constructor; when it stays null, the click handler shows a
     * toast instead of the rating sheet.
     */
    public VisitsActivity activity=null;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    public int lastPosition = -1;

    public FragmentManager helper;

    public MeetingListAdapter(Context context, ArrayList<HashMap<String, String>> items, VisitsActivity activity) {
        this.context=context;
        this.items=items;
        this.activity=activity;
        this.helper=helper;
    }

    /**
     * The SearchVisitsActivity argument is not stored, so activity stays null and rows built
     * through this constructor can never open the rating sheet.
     */
    public MeetingListAdapter(Context context, ArrayList<HashMap<String, String>> items, SearchVisitsActivity activity) {
        this.context=context;
        this.items=items;
        this.helper=helper;
    }

    /**
     * This method returns list size
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to pass data in views
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int i) {
        // The cast holds because onCreateViewHolder only ever creates MeetingHolder.
        MeetingHolder holder=((MeetingHolder)h);
        // String concatenation turns a missing key into the text "null" instead of throwing; for
        // example, a map without OnTime shows "null".
        holder.titleText.setText(""+items.get(i).get("OnTime"));
        // All fields except time, date and rating get a ": " prefix; for example, Status "Open" is
        // shown as ": Open".
        holder.statusText.setText(": "+items.get(i).get("Status"));
        holder.purposeText.setText(": "+items.get(i).get("Purpose"));
        holder.dateText.setText(""+items.get(i).get("OnDate"));
        holder.executiveText.setText(": "+items.get(i).get("Executive"));
        holder.remarksText.setText(": "+items.get(i).get("Remarks"));
        holder.ratingText.setText(""+items.get(i).get("Rating"));
        // A new listener replaces the old one on every bind and captures i, the position at bind
        // time.
        holder.reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MeetingID and Rating are read from the list when the tap happens, not when the
                // row is bound.
                String mv_id = ""+items.get(i).get("MeetingID");
                String rbRating = ""+items.get(i).get("Rating");
                Log.d("TAG", "rate==="+rbRating+"--"+mv_id);
                // Only the exact text "0.0" counts as unrated; "0" or a missing Rating key (which
                // becomes "null") falls to the toast branch.
                if(rbRating.equals("0.0")) {
                    // meeting not rated yet: open the rating bottom sheet
                    if (activity == null) {
                        // The search screen has no rating presenter: only the visits screen rates.
                        Toast.makeText(context,"Rated: "+rbRating,Toast.LENGTH_LONG).show();
                        return;
                    }
                    VisitsActivity visitsActivity = activity;
                    // The sheet and its layout use the activity as context so they follow the
                    // activity's theme and window.
                    BottomSheetDialog dialog = new BottomSheetDialog(visitsActivity, R.style.AppBottomSheetDialogTheme);
                    View sheetView = LayoutInflater.from(visitsActivity).inflate(R.layout.bottom_sheet_rating, null);
                    RatingBar ratingBar = (RatingBar) sheetView.findViewById(R.id.ratingBar);
                    ((AppCompatButton) sheetView.findViewById(R.id.ratingSubmit_btn))
                            .setOnClickListener(new RatingSubmitListener(visitsActivity, sheetView, ratingBar, mv_id, dialog));
                    // Content must be set before show so the sheet opens with the rating bar and
                    // submit button.
                    dialog.setContentView(sheetView);
                    dialog.show();
                } else {
                    // For example, a stored rating of 4.0 shows "Rated: 4.0".
                    Toast.makeText(context,"Rated: "+rbRating,Toast.LENGTH_LONG).show();
                }
            }
        });
        View view=holder.topLayout;
        // Scrolling down binds positions 0, 1 and 2, and each animates; scrolling back to 1 does
        // not animate, because lastPosition is already 2.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * This method is used to Inflate view and pass view to viewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.meeting_list_data_row,parent,false);
        return new MeetingHolder(view);
    }

    /**
     * This class handles view holder
     */
    public class MeetingHolder extends RecyclerView.ViewHolder{
        public TextView
                titleText=null,
                statusText=null,
                purposeText,
                contactPersonText,
                remarksText,
                dateText,
                executiveText,
                ratingText;
        public LinearLayout reviewLayout=null,
                             topLayout,
                             reviewOneLTayout;
        private RatingBar ratingBar;

        /**
         * Views are looked up once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        public MeetingHolder(@NonNull View itemView) {
            super(itemView);
            titleText=(TextView)itemView.findViewById(R.id.meeting_list_data_row_time_id);
            statusText=(TextView)itemView.findViewById(R.id.meeting_list_data_row_status_id);
            purposeText=(TextView)itemView.findViewById(R.id.purposeVisit_tv);
            contactPersonText=(TextView)itemView.findViewById(R.id.contactPerson_tv);
            remarksText=(TextView)itemView.findViewById(R.id.remarks_tv);
            dateText=(TextView)itemView.findViewById(R.id.visitDate);
            executiveText=(TextView)itemView.findViewById(R.id.visitedExcu_tv);
            reviewLayout=(LinearLayout)itemView.findViewById(R.id.review_ll);
            topLayout=(LinearLayout)itemView.findViewById(R.id.visit_top_ll);
            reviewOneLTayout=(LinearLayout)itemView.findViewById(R.id.review_one_ll);
            ratingText=(TextView)itemView.findViewById(R.id.ratingTv);
            ratingBar=(RatingBar)itemView.findViewById(R.id.ratingBar);
        }
    }
}
