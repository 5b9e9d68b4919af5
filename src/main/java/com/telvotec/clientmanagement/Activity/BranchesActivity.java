package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvotec.clientmanagement.R;

import f.b.k.h_2;
import f.b.k.k_2;

import g.d.a.b.h.h.e;
import g.d.a.b.h.h.f_2;

import app.adapter.BranchesAdapter;
import app.model.BranchInfo;
import app.list.contract.MeetingListRequest;
import app.ui.presenter.BranchPresenter;
import app.client.core.ui.view.BranchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Branch list screen with search and a branch map. allBranches holds the last loaded rows;
 * filteredBranches holds the rows matching the current query.
 */
public class BranchesActivity extends h_2
        implements BranchView, g.d.a.b.h.d, SearchView.OnQueryTextListener {


    public Dialog loadingDialog = null;
    public MeetingListRequest presenter = null;
    public SearchView searchView = null;
    public TextView searchText = null;
    public BranchesAdapter branchAdapter;
    public RecyclerView branchRecycler;
    public ShimmerFrameLayout shimmerLayout;
    public FloatingActionButton addBranchFab;
    public g.d.a.b.h.b map;
    public SupportMapFragment mapFragment;
    public ArrayList<HashMap<String, String>> allBranches = new ArrayList<>();
    /**
     * The search adapter is bound to this list object, so it is cleared and refilled in place
     * rather than replaced.
     */
    public ArrayList<HashMap<String, String>> filteredBranches = new ArrayList<>();
    public ImageView backArrow;

    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
        // Back press opens DashBoardActivity and never calls super.onBackPressed(), so this
        // activity is not finished here.
        Intent intent = new Intent(BranchesActivity.this, DashBoardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerLayout.b();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Nulling the field makes showLoading build a fresh dialog after the activity resumes.
        loadingDialog = null;
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing so it does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);
        presenter = new BranchPresenter(this);
        mapFragment = (SupportMapFragment) y().b(R.id.activity_clients_near_map_id);

        SharedPreferences.Editor editor = getSharedPreferences("ClientManagement", MODE_PRIVATE).edit();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        branchRecycler = findViewById(R.id.branchList_Rv);
        shimmerLayout = findViewById(R.id.shimmer_placeHolder_branch);
        addBranchFab = findViewById(R.id.add_branches_fab);
        addBranchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent branchIntent = new Intent(BranchesActivity.this, AddBranchActivity.class);
                startActivity(branchIntent);
            }
        });
        ((BranchPresenter) presenter).loadBranchList(this, this, findViewById(R.id.branch_parent_ll));
        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView = findViewById(R.id.branches_searchView_id);
        // The Html.fromHtml overload with a flag exists from API 24; older devices need the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            searchView.setQueryHint(Html.fromHtml("<font color = #0000>" + "Search by branch name" + "</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            searchView.setQueryHint(Html.fromHtml("<font color = #0000>" + "Search by branch name" + "</font>"));
        }
        // Looks up the framework's internal query text view by name. If the id is not found,
        // getIdentifier returns 0 and searchText stays null.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchText = (TextView) searchView.findViewById(searchSrcTextId);
        searchText.setTextColor(Color.BLACK);
        searchView.setOnQueryTextListener(this);

        // Closes any loading dialog opened earlier in onCreate.
        hideLoading();
    }

    /**
     * Case-insensitive substring match on BranchName. An empty query matches every row, and a row
     * without BranchName throws a NullPointerException. For example, "nag" matches "Nagpur".
     */
    @Override
    public boolean onQueryTextChange(String string) {
        filteredBranches.clear();
        for (int i = 0; i < allBranches.size(); i++) {
            if (allBranches.get(i).get("BranchName").toLowerCase().contains(string.toLowerCase())) {
                filteredBranches.add(allBranches.get(i));
            }
        }
        // After the first call the adapter already holds filteredBranches, so a notify is enough.
        if (branchAdapter != null) {
            branchAdapter.notifyDataSetChanged();
        } else {
            branchAdapter = new BranchesAdapter(this, filteredBranches, this);
            ((RecyclerView) findViewById(R.id.branchList_Rv)).setLayoutManager(new LinearLayoutManager(1, false));
            ((RecyclerView) findViewById(R.id.branchList_Rv)).setAdapter(branchAdapter);
        }
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String string) {
        // Filtering already happens on every keystroke, so submit adds nothing.
        return false;
    }

    /**
     * Shows the full result in a new adapter, then copies it into allBranches.
     */
    @Override
    public void onSuccess(ArrayList<HashMap<String, String>> arrayList) {
        hideLoading();
        shimmerLayout.setVisibility(View.GONE);
        branchRecycler.setVisibility(View.VISIBLE);
        ((RecyclerView) findViewById(R.id.branchList_Rv)).setLayoutManager(new LinearLayoutManager(1, false));
        ((RecyclerView) findViewById(R.id.branchList_Rv)).setAdapter(new BranchesAdapter(this, arrayList, this));

        // allBranches must be filled before x0(this) below, because v builds its markers from it.
        allBranches.clear();
        allBranches.addAll(arrayList);

        Log.d("TAG", "latLng0==" + allBranches.size());
        mapFragment.x0(this);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading() {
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

    /**
     * Hides the shimmer and shows the list even on failure, so any rows already there stay
     * visible. action and showAction are not used.
     */
    @Override
    public void onFailure(String message, String action, boolean showAction) {
        hideLoading();
        shimmerLayout.setVisibility(View.GONE);
        branchRecycler.setVisibility(View.VISIBLE);

        Log.d("TAG", "Failure11" + message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds one marker per branch in allBranches. Each row needs numeric Latitude and Longitude
     * strings. A missing key or text that is not a number throws and stops the loop at that row.
     */
    @Override
    public void v(g.d.a.b.h.b googleMap) {
        this.map = googleMap;
        System.out.println("latLngMyLocTemp---00---" + allBranches.size());

        // Both camera updates run once per branch, so the last row's coordinates are the last ones
        // passed.
        for (int i = 0; i <allBranches .size(); i++) {
            LatLng latLng;
            double lat = Double.parseDouble(allBranches.get(i).get("Latitude"));
            double lng = Double.parseDouble(allBranches.get(i).get("Longitude"));
            latLng = new LatLng(lat, lng);
            Log.d("TAG", "latLng11==" + latLng);
            Log.d("TAG", "latLng22==" + allBranches.get(i).get("BranchName"));
            LatLng latLngTemp= new LatLng(Double.parseDouble(allBranches.get(i).get("Latitude")), Double.parseDouble(allBranches.get(i).get("Longitude")));
            g.d.a.b.h.a closeUpdate = k_2.i_2.W0(latLngTemp, 17);
            try {
                map.a.m(closeUpdate.a);
            } catch (RemoteException ex) {
                throw new f_2(ex);
            }

            e markerOptions = new e();
            markerOptions.b_3 = latLng;
            g.d.a.b.h.h.b markerIcon;
            // Marker icon is built through the map's bitmap descriptor factory
            try {
                g.d.a.b.f.g.d iconFactory = g.d.a.b.h.h.c.a_5;
                k_2.i_2.r(iconFactory, "IBitmapDescriptorFactory is not initialized");
                g.d.a.b.d.b iconObject = iconFactory.W(R.drawable.branch_map_marker);
                markerIcon = new g.d.a.b.h.h.b(iconObject);
            } catch (RemoteException ex) {
                throw new f_2(ex);
            }
            markerOptions.e = markerIcon;
            markerOptions.c = allBranches.get(i).get("BranchName");
            markerOptions.d = allBranches.get(i).get("Location");
            g.d.a.b.h.h.d myLocMarker = map.a(markerOptions);
            BranchInfo info3 = new BranchInfo();
            // The marker's tag carries the BranchName here. BranchesClientMapActivity stores the
            // Location instead.
            info3.details = allBranches.get(i).get("BranchName");

            try {
                myLocMarker.a.S(new g.d.a.b.d.d<>(info3));
            } catch (RemoteException ex) {
                throw new f_2(ex);
            }

            LatLng latLngTemp1 = new LatLng(Double.parseDouble(allBranches.get(i).get("Latitude")), Double.parseDouble(allBranches.get(i).get("Longitude")));
            System.out.println("-----vvvvvvvvvvvvvv----latLngMyLocTemp---11---" + latLngTemp1);
            g.d.a.b.h.a wideUpdate = k_2.i_2.W0(new LatLng(latLngTemp1.latitude, latLngTemp1.longitude),11);
            try {
                map.a.o(wideUpdate.a);
            } catch (RemoteException ex) {
                throw new f_2(ex);
            }


            // Inside the loop the list is never empty, so this runs once per branch with a new
            // ContextHolder.
            if (!(allBranches.size() == 0)) {
                try {
                    map.a.M(new g.d.a.b.h.k_2(new ContextHolder(BranchesActivity.this)));
                } catch (RemoteException ex) {
                    throw new f_2(ex);
                }

            }

            Log.d("TAG", "latLng0==" + allBranches.size());
        }
        // These settings sit after the loop, so they apply even when allBranches is empty.
        try {
            map.b().a.L(true);
        } catch (RemoteException ex) {
            throw new f_2(ex);
        }
        try {
            map.b().a.t0(true);
        } catch (RemoteException ex) {
            throw new f_2(ex);
        }
        try {
            map.b().a.m0(true);
        } catch (RemoteException ex) {
            throw new f_2(ex);
        }
        try {
            map.a.h(true);
        } catch (RemoteException ex) {
            throw new f_2(ex);
        }

        // The my-location layer needs at least one location permission
        if (f.h.f.a.a(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && f.h.f.a.a(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // Markers and settings are already applied by this point; only K(true) is skipped
            // without permission.
            return;
        }
        try {
            map.a.K(true);
        } catch (RemoteException ex) {
            throw new f_2(ex);
        }

    }

    /**
     * Holds the activity instance as its Context. Being an inner class, it also references the
     * enclosing activity.
     */
    public class ContextHolder
            implements g.d.a.b.h.b.a {
        public Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }

    public class MarkerHolder implements g.f.a.e {
        public g.d.a.b.h.h.d marker = null;

        public MarkerHolder(g.d.a.b.h.h.d marker) {
            this.marker = marker;
        }

        /**
         * Does nothing when marker is null or q() returns false; otherwise Y() runs before i().
         */
        public void clearMarker() {
            if (marker != null) {
                boolean shown;
                try {
                    shown = marker.a.q();
                } catch (RemoteException ex) {
                    throw new f_2(ex);
                }
                if (shown) {
                    try {
                        marker.a.Y();
                    } catch (RemoteException ex) {
                        throw new f_2(ex);
                    }
                    try {
                        marker.a.i();
                    } catch (RemoteException ex) {
                        throw new f_2(ex);
                    }
                }
            }
        }
    }
}
