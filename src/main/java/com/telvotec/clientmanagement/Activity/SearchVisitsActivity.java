/*
 * Loads visits from a fixed start date up to today through a presenter, then lets the user filter
 * them by the "Executive" field. When showVisits receives items, it shows them all at once with
 * its own MeetingListAdapter and keeps a copy in allVisits. Each query change rebuilds
 * filteredVisits and shows it through a search adapter over that list. visitAdapter is null before
 * the first query and again after each load, which makes the next query bind the search adapter
 * anew. Loading and errors use a non-cancellable transparent dialog and a toast.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MeetingListAdapter;
import app.list.contract.ListStore;
import app.session.SnackbarUtil;
import app.ui.presenter.MeetingCountPresenter;

import app.ui.view.ClientView;
import app.ui.view.MeetingCountView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchVisitsActivity extends AppCompatActivity implements MeetingCountView,ClientView,SearchView.OnQueryTextListener {

    public ImageView  backArrow;
    public SearchView searchView=null;
    public MeetingListAdapter visitAdapter;
    public TextView searchTextView=null;
    public ArrayList<HashMap<String, String>> allVisits = new ArrayList<>();
    public ArrayList<HashMap<String, String>> filteredVisits = new ArrayList<>();
    public ListStore visitPresenter = null;
    public Dialog loadingDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_visits);

        backArrow= (ImageView) findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created through the ListStore-typed field and cast back to MeetingCountPresenter for
        // loadMeetingCount.
        visitPresenter = new MeetingCountPresenter(this);
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // The range runs from a fixed start date to SnackbarUtil.getCurrentDate(), and both
        // strings go to the presenter as they are.
        String fromDate = "01/01/2021";

        String toDate = SnackbarUtil.getCurrentDate();
        ((MeetingCountPresenter)visitPresenter).loadMeetingCount(this,fromDate,toDate,this,findViewById(R.id.searchVisits_parent_ll));


        searchView = (SearchView) findViewById(R.id.activity_visit_searchView_id);

        searchView.setQueryHint(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ? Html.fromHtml("<font color = #0000>Search by visitor name</font>",Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml("<font color = #0000>Search by visitor name</font>"));
        // Finds the SearchView's internal text field by resource name so its text can be coloured
        // black.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchTextView = (TextView) searchView.findViewById(searchSrcTextId);
        searchTextView.setTextColor(Color.BLACK);

        searchView.setOnQueryTextListener(this);


    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Case-insensitive substring match on "Executive", so "AN" matches "Manager" and an empty
     * query matches every visit. A visit map without "Executive" throws on toLowerCase, and before
     * showVisits nothing matches.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        filteredVisits.clear();
        for (int i = 0; i < this.allVisits.size(); i++) {
            if (this.allVisits.get(i).get("Executive").toLowerCase().contains(newText.toLowerCase())) {
                this.filteredVisits.add(this.allVisits.get(i));
            }
        }

        // Reuses the search adapter while it is attached. After showVisits has reset it to null, a
        // new adapter over filteredVisits replaces the full-list adapter in the RecyclerView.
        if (this.visitAdapter != null) {

            this.visitAdapter.notifyDataSetChanged();
        } else {

            this.visitAdapter = new MeetingListAdapter(this, filteredVisits, this);
            ((RecyclerView) findViewById(R.id.visitSearchList_Rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ((RecyclerView) findViewById(R.id.visitSearchList_Rv)).setAdapter(this.visitAdapter);
        }
        return false;
    }
    /**
     * The rating callbacks are left empty on this screen.
     */
    @Override
    public void onRatingDownloadFailure(String s, String s1, boolean b) {

    }

    /**
     * Hides the dialog if it is showing and clears the reference, so showLoading builds a new one
     * next time.
     */
    @Override
    public void dismissLoading() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
    }

    @Override
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void onRatingDownloadSuccess(String s) {

    }

    /**
     * Closes any loading dialog, then logs and toasts the message. title and closeScreen are not
     * used.
     */
    @Override
    public void showError(String errorMessage, String title, boolean closeScreen) {
        dismissLoading();

        Log.d("TAG","Failure11" + errorMessage);
        Toast.makeText(this, errorMessage, 1).show();

    }

    @Override
    public void showVisits(ArrayList<HashMap<String, String>> items) {

        dismissLoading();

        this.allVisits.clear();
        RecyclerView rcView = (RecyclerView) findViewById(R.id.visitSearchList_Rv);
        rcView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Shows every visit at once through an adapter over items itself, not over allVisits.
        rcView.setAdapter(new MeetingListAdapter(this, items, this));
        // The next query binds a new search adapter, since an earlier one is no longer shown.
        this.visitAdapter = null;
        this.allVisits.addAll(items);

    }


}
