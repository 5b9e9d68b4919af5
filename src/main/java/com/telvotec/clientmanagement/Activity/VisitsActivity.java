/*
 * Shows the visits recorded between two dates as a list, with a shimmer placeholder and a loading
 * dialog while data is pending. onCreate binds the views, fills the date labels with the default
 * range 01/01/2021 to today and asks MeetingCountPresenter to load that range. The presenter
 * reports back through showVisits or showError, and both rebuild the RecyclerView from the shared
 * visits list. The date labels open pickers whose listeners live in other classes, and
 * onRatingDownloadSuccess reloads using whatever dates the labels then show. The loading dialog is
 * built lazily and discarded on dismiss and on pause.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.FromDatePickerListener;
import app.callbacks.VisitsDialogCancelListener;
import app.callbacks.EndDatePickerListener;
import app.callbacks.VisitsPickerCancelListener;
import app.adapter.MeetingListAdapter;
import app.list.contract.ProductListItem;
import app.list.contract.ListStore;
import app.ui.view.ClientView;
import app.ui.view.MeetingCountView;
import app.ui.presenter.ClientPresenter;
import app.ui.presenter.MeetingCountPresenter;
import app.session.SnackbarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class VisitsActivity extends AppCompatActivity implements MeetingCountView, ClientView {

    public String logTag = "VisitsActivity=";
    public Dialog loadingDialog = null;
    /**
     * Typed as ListStore but only ever assigned a MeetingCountPresenter, hence the casts where it
     * is used.
     */
    public ListStore visitsPresenter = null;
    public ProductListItem ratingPresenter = null;
    public LinearLayout fromDateLayout, endDateLayout, searchLayout;
    public TextView fromDateText, endDateText;
    public ImageView backArrow;
    public String fromDate, endDate;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView visitsList;
    /**
     * Activity-owned list handed to each MeetingListAdapter; showVisits and showError rewrite it
     * in place.
     */
    public ArrayList<HashMap<String, String>> visits = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);

        fromDateLayout = findViewById(R.id.fromDate_kmr_ll);
        endDateLayout = findViewById(R.id.endDate_kmr_ll);
        searchLayout = findViewById(R.id.searchVisit_ll);
        fromDateText = findViewById(R.id.fromDate_tv);
        endDateText = findViewById(R.id.endDate_tv);
        visitsList = findViewById(R.id.visitList_Rv);
        backArrow = findViewById(R.id.backArrow);
        shimmerLayout = findViewById(R.id.shimmer_placeHolder_visits);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchVisit = new Intent(VisitsActivity.this, SearchVisitsActivity.class);
                startActivity(searchVisit);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On a fresh instance endDate is still null, so the labels start with the same default
        // range that is loaded just below.
        if (endDate == null) {
            fromDateText.setText("01/01/2021");
            endDateText.setText(SnackbarUtil.getCurrentDate());
        }
        visitsPresenter = new MeetingCountPresenter(this);
        ratingPresenter = new ClientPresenter(this);
        ((MeetingCountPresenter) visitsPresenter).loadMeetingCount(this, "01/01/2021", SnackbarUtil.getCurrentDate(), this, findViewById(R.id.fragment_meeting_scrollview_id));
        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromDatePicker(VisitsActivity.this);

            }
        });
        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDatePicker(VisitsActivity.this);
            }
        });
    }
    @Override
    public void onRatingDownloadFailure(String details, String errorMessage, boolean mayBeForced) {
        dismissLoading();
        shimmerLayout.setVisibility(View.GONE);
        Toast.makeText(this,details,Toast.LENGTH_SHORT).show();
        Log.d(logTag,"OnRatingDownlodeFail"+details);

    }

    @Override
    public void onRatingDownloadSuccess(String message) {
        dismissLoading();
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        ((MeetingCountPresenter) visitsPresenter).loadMeetingCount(this, fromDateText.getText().toString(), endDateText.getText().toString(), this, findViewById(R.id.fragment_meeting_scrollview_id));
        shimmerLayout.setVisibility(View.GONE);
        Log.d(logTag,"OnRatingDownlodeSuccess"+message);

    }

    @Override
    public void onDestroy() {
        // Dismisses before super.onDestroy so the dialog is not left attached to a destroyed
        // activity window.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation and hides the placeholder; any loading dialog is then dismissed and
        // dropped, so the next showLoading builds a new one.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    public void onResume() {
        // Restarts the animation only; the visibility set to GONE in onPause is left as it is.
        shimmerLayout.startShimmer();
        super.onResume();
    }

    @Override
    public void showVisits(ArrayList<HashMap<String, String>> loadedVisits) {
        dismissLoading();
        shimmerLayout.setVisibility(View.GONE);
        visitsList.setVisibility(View.VISIBLE);
        // Copies into the activity's own list rather than keeping the caller's. A new vertical
        // LinearLayoutManager (1 is the vertical orientation) and a new adapter are then set on
        // every call.
        visits.clear();
        visits.addAll(loadedVisits);
        ((RecyclerView) findViewById(R.id.visitList_Rv)).setLayoutManager(new LinearLayoutManager(this, 1, false));
        ((RecyclerView) findViewById(R.id.visitList_Rv)).setAdapter(new MeetingListAdapter(VisitsActivity.this, visits, VisitsActivity.this));

    }

    public static void showFromDatePicker(VisitsActivity visitsActivity) {
        final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-mm-dd");
        Date  today = new Date();

        dateFormat.format(today);
        // The picker opens at today's date; Calendar.MONTH is zero-based, as DatePickerDialog
        // expects, so March is passed as 2.
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(today);
        int mYear = myCal.get(Calendar.YEAR);
        int mMonth = myCal.get(Calendar.MONTH);
        int mDay = myCal.get(Calendar.DAY_OF_MONTH);
        // FromDatePickerListener receives the picked date and VisitsDialogCancelListener handles a
        // cancel; both get this activity.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(visitsActivity, new FromDatePickerListener(visitsActivity),
                mYear, mMonth, mDay);
         datePickerDialog.setOnCancelListener(new VisitsDialogCancelListener(visitsActivity));
        datePickerDialog.show();
    }
    public static void showEndDatePicker(VisitsActivity visitsActivity) {
        final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-mm-dd");
        Date today = new Date();
        dateFormat.format(today);
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(today);
        int mYear = myCal.get(Calendar.YEAR);
        int mMonth = myCal.get(Calendar.MONTH);
        int mDay = myCal.get(Calendar.DAY_OF_MONTH);
        // Same setup as showFromDatePicker, but with the end-date listener and its own cancel
        // listener.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(visitsActivity, new EndDatePickerListener(visitsActivity),
                mYear, mMonth, mDay);
        datePickerDialog.setOnCancelListener(new VisitsPickerCancelListener(visitsActivity));

        datePickerDialog.show();

    }

    @Override
    public void showLoading()
    {
        // The dialog is configured only when first built; later calls reuse it until
        // dismissLoading clears the field.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void showError(String details, String errorMessage, boolean mayBeForced) {
        dismissLoading();
        Log.d(logTag,"Failure11"+details);
        shimmerLayout.setVisibility(View.GONE);
        visitsList.setVisibility(View.VISIBLE);
        Toast.makeText(this,details,Toast.LENGTH_LONG).show();
        // Clears any earlier results and binds an empty adapter, so a failed load leaves no stale
        // visits on screen.
        visits.clear();
        ((RecyclerView) findViewById(R.id.visitList_Rv)).setLayoutManager(new LinearLayoutManager(this, 1, false));
        ((RecyclerView) findViewById(R.id.visitList_Rv)).setAdapter(new MeetingListAdapter(VisitsActivity.this, visits, VisitsActivity.this));

    }
}
