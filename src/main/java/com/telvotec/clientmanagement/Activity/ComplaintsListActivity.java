/*
 * Shows a client's complaints list. On creation it binds the views, writes default date labels and
 * asks a ComplaintsListPresenter to load complaints for the session's client and subscription,
 * from a fixed start date up to today. The activity serves as both the list view and the complaint
 * view for that presenter, which reports back through showLoading, hideLoading, showSuccess and
 * showError. Each date row opens a date picker whose set and cancel events go to separate listener
 * classes that receive this activity. The loading dialog is built lazily, shared by those
 * callbacks and the lifecycle methods, and set back to null whenever it is hidden.
 */
package com.telvotec.clientmanagement.Activity;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ComplaintsListFromDateListener;
import app.callbacks.ComplaintsListDatePickerCancelListener;
import app.callbacks.ComplaintsListToDateListener;
import app.callbacks.ComplaintsListCancelListener;
import app.list.contract.MeetingListResult;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;
import app.ui.presenter.ComplaintsListPresenter;
import app.ui.view.ComplaintView;
import app.ui.view.ComplaintsListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ComplaintsListActivity extends AppCompatActivity implements ComplaintsListView, ComplaintView {

    /**
     * Log tag that showError writes under.
     */
    public String tag = "ComplaintsListActivity";

    public RecyclerView complaintsList;
    public ArrayList<HashMap<String, String>> complaints = new ArrayList<>();

    public ClientPrefs session;

    public ShimmerFrameLayout shimmerLayout;

    /**
     * Typed as the MeetingListResult interface that ComplaintsListPresenter implements, so
     * loadComplaintsList is called through that interface.
     */
    public MeetingListResult presenter = null;

    public ImageView backArrow;
    public Dialog loadingDialog = null;
    public FloatingActionButton addComplaintFab;

    public LinearLayout fromDateLayout,endDateLayout;

    public TextView fromDateText,endDateText;

    /**
     * In onCreate, endDate decides whether the default labels are written.
     */
    public String startDate,endDate;

    /**
     * Back finishes this screen and always starts DashBoardActivity, instead of returning to
     * whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, DashBoardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_list);

        // The session supplies the client id and subscription id sent with the load request.
        session = new ClientPrefs(ComplaintsListActivity.this);

        presenter = new ComplaintsListPresenter(this);
        shimmerLayout = findViewById(R.id.shimmer_placeHolder_complaints);
        complaintsList = (RecyclerView) findViewById(R.id.complainsList_RV);

        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the system back key, the arrow only finishes this screen and does not
                // start DashBoardActivity.
                finish();
            }
        });

        addComplaintFab = findViewById(R.id.add_complains_fab);
        addComplaintFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddComplainsActivity opens on top, so this list stays on the stack beneath it.
                Intent intent = new Intent(ComplaintsListActivity.this, AddComplainsActivity.class);
                startActivity(intent);
            }
        });

        fromDateLayout = findViewById(R.id.fromDate_kmr_ll);
        endDateLayout = findViewById(R.id.endDate_kmr_ll);

        fromDateText = findViewById(R.id.fromDate_tv);
        endDateText = findViewById(R.id.endDate_tv);
        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromDatePicker();
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEndDatePicker();
            }
        });

        // On a new instance endDate is still null, so the labels show the default range, for
        // example 01/01/2021 to the date returned by SnackbarUtil.getCurrentDate.
        if ( endDate == null){
            fromDateText.setText("01/01/2021");
            endDateText.setText(SnackbarUtil.getCurrentDate());
        }

        // The request uses the same fixed start date and today's date as the labels, together with
        // the parent layout view, whatever the pickers later show.
        String fromDate = "01/01/2021";
        presenter.loadComplaintsList(ComplaintsListActivity.this,  session.getClientId(), session.getSubscriptionId(),fromDate ,SnackbarUtil.getCurrentDate(),this,findViewById(R.id.client_complaints_parent_layout));

        // hideLoading runs as soon as loadComplaintsList returns; if no dialog exists it does
        // nothing.
        hideLoading();
    }

    @Override
    public void showLoading() {

        // The dialog is built only while the field is null: not cancelable, with a transparent
        // window and the loading layout. Because hideLoading nulls the field, the next showLoading
        // builds a new Dialog.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }

        // The isShowing guard keeps repeated showLoading calls from calling show a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    public void hideLoading() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the reference makes repeated hideLoading calls harmless and forces
            // showLoading to rebuild.
            loadingDialog = null;
        }
    }

    @Override
    public void showSuccess(String message) {
        hideLoading();

        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, message,duration);
        toast.show();
    }

    @Override
    public void showError(String messageTitle, String messageBody, boolean retry) {

        hideLoading();
        // Only the title reaches the log; the dialog is hidden first, as in showSuccess.
        Log.d(tag,"Failure11"+messageTitle);

    }

    @Override
    public void onDestroy() {
        hideLoading();
        shimmerLayout.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The placeholder is hidden and its animation stopped. onResume restarts the animation but
        // does not change its visibility.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The reference is dropped even when no dialog existed, so the next showLoading starts
        // from a new Dialog.
        loadingDialog = null;
    }

    @Override
    public void onResume() {
        shimmerLayout.startShimmer();
        super.onResume();
    }


    /**
     * Opens a date picker preset to today. A picked date goes to ComplaintsListFromDateListener
     * and a cancel goes to ComplaintsListDatePickerCancelListener, which also receives the dialog.
     */
    private void showFromDatePicker() {

        // date picker dialog
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");

        Date objDate = new Date(); // get current date
        sdf.format(objDate); // format date to string
        Calendar cal = Calendar.getInstance(); // create calender
        cal.setTime(objDate); // set calendar time
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new ComplaintsListFromDateListener(this), year, month, day);
        datePickerDialog.setOnCancelListener(new ComplaintsListDatePickerCancelListener(this, datePickerDialog));
        datePickerDialog.show();
    }

    /**
     * Works like showFromDatePicker but routes the result to ComplaintsListToDateListener and a
     * cancel to ComplaintsListCancelListener.
     */
    private void showEndDatePicker() {

        // date picker dialog
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");

        Date objDate = new Date(); // get current date
        sdf.format(objDate); // format date to string
        Calendar cal = Calendar.getInstance(); // create calender
        cal.setTime(objDate); // set calendar time
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new ComplaintsListToDateListener(this), year, month, day);
        datePickerDialog.setOnCancelListener(new ComplaintsListCancelListener(this, datePickerDialog));
        datePickerDialog.show();
    }


}
