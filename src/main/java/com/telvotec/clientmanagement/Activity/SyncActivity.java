/*
 * Shows sync tasks built from local database counts, here one complaints entry. The list is
 * rebuilt on creation, on pull-to-refresh and when refreshSyncList is called with this activity.
 * Each rebuild makes a new StatusItem list and a new SyncListAdapter, which gets this activity and
 * the top view.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SyncListAdapter;
import app.database.ClientDatabaseHelper;
import app.model.StatusItem;
import app.list.contract.ListView;
import app.ui.presenter.SyncPresenter;

import app.ui.view.SyncView;

import java.util.ArrayList;

public class SyncActivity extends AppCompatActivity implements SyncView {

    public TextView backButton;
    public ClientDatabaseHelper database = null;
    public ListView syncPresenter = null;


    /**
     * Static entry point that rebuilds the list of the given activity. Passing null throws a
     * NullPointerException.
     */
    public static void refreshSyncList(SyncActivity syncActivity) {
        syncActivity.loadSyncItems();
    }

    public Dialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        backButton = (TextView) findViewById(R.id.tv_bck);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Must be set before loadSyncItems, which queries it.
        this.database = new ClientDatabaseHelper(this);

        ((SwipeRefreshLayout) findViewById(R.id.activity_sync_swipe_refresh_id)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rebuild runs synchronously, so the refresh spinner is stopped right after
                // it.
                loadSyncItems();
                ((SwipeRefreshLayout) findViewById(R.id.activity_sync_swipe_refresh_id)).setRefreshing(false);
            }
        });
        this.syncPresenter = new SyncPresenter(this);
        loadSyncItems();
    }

    /**
     * The text reads "<count> add complaints data's to sync", and the flag is true only for a zero
     * count: 0 complaints gives true, 3 gives false. countComplaints is called twice, so the text
     * and the flag come from separate reads.
     */
    public final void loadSyncItems() {
        ArrayList<StatusItem> syncItems = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append(this.database.countComplaints());
        sb.append(" add complaints data's to sync");


        syncItems.add(new StatusItem(sb.toString(),
                database.countComplaints() == 0, "SYNC_COMPLAINS_FLAG"));


        ((RecyclerView) findViewById(R.id.activity_sync_recycleview_id))
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findViewById(R.id.activity_sync_recycleview_id))
                .setAdapter(new SyncListAdapter(syncItems, this, this,
                        findViewById(R.id.activity_sync_top_view_id)));
    }


}
