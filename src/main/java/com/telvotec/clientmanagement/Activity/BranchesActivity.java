/*
 * Loads the branch list, shows it in a RecyclerView behind a shimmer placeholder, filters it as
 * the user types in the SearchView and puts one marker per located branch on a map. onCreate
 * builds the presenter and starts loadBranchList. onSuccess shows the rows and copies them into
 * allBranches, then asks for the map. onMapReady builds markers from that copy, so the map is only
 * requested once data exists. onQueryTextChange filters the same copy into filteredBranches. The
 * loading dialog is shared by showLoading, hideLoading, onPause and onDestroy, and is null
 * whenever none exists.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.adapter.BranchesAdapter;
import app.model.BranchInfo;
import app.list.contract.MeetingListRequest;
import app.ui.presenter.BranchPresenter;
import app.ui.view.BranchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BranchesActivity extends AppCompatActivity
        implements BranchView, OnMapReadyCallback, SearchView.OnQueryTextListener {


    /**
     * Created lazily by showLoading. It is set back to null by hideLoading and onPause, so the
     * next showLoading builds a fresh dialog.
     */
    public Dialog loadingDialog = null;
    /**
     * Declared as MeetingListRequest but always assigned a BranchPresenter in onCreate, which is
     * why loadBranchList needs a cast.
     */
    public MeetingListRequest presenter = null;
    public SearchView searchView = null;
    public TextView searchText = null;
    /**
     * Only the search adapter over filteredBranches. Null means the next query must create and
     * bind one; onSuccess resets it because it binds its own adapter.
     */
    public BranchesAdapter branchAdapter;
    public RecyclerView branchRecycler;
    public ShimmerFrameLayout shimmerLayout;
    public FloatingActionButton addBranchFab;
    public GoogleMap map;
    public SupportMapFragment mapFragment;
    /**
     * Copy of the rows from the last onSuccess. It is the source for both search filtering and map
     * markers.
     */
    public ArrayList<HashMap<String, String>> allBranches = new ArrayList<>();
    /**
     * Refilled in place on every query, so an adapter already bound to this list sees new results
     * after notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, String>> filteredBranches = new ArrayList<>();
    public ImageView backArrow;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press finishes this activity and opens DashBoardActivity.
        Intent intent = new Intent(BranchesActivity.this, DashBoardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerLayout.startShimmer();
        // Dropping the dialog on pause means a loading dialog never survives into the resumed
        // activity unless showLoading runs again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);
        presenter = new BranchPresenter(this);
        // The fragment is only looked up here; getMapAsync is called from onSuccess, so the map
        // gets markers only after branch data has arrived.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_clients_near_map_id);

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
                // Unlike onBackPressed, the arrow only finishes and does not open
                // DashBoardActivity.
                finish();
            }
        });

        searchView = findViewById(R.id.branches_searchView_id);
        // The flag-taking Html.fromHtml overload exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            searchView.setQueryHint(Html.fromHtml("<font color = #0000>" + "Search by branch name" + "</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            searchView.setQueryHint(Html.fromHtml("<font color = #0000>" + "Search by branch name" + "</font>"));
        }
        // The SearchView's inner text field has no public accessor, so its platform id is looked
        // up by name to set the typed text color.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchText = (TextView) searchView.findViewById(searchSrcTextId);
        searchText.setTextColor(Color.BLACK);
        searchView.setOnQueryTextListener(this);

        hideLoading();
    }

    @Override
    public boolean onQueryTextChange(String string) {
        // Example: with names "North", "Northgate" and "South", the query "nor" keeps the first
        // two. An empty query keeps every row, since contains("") is true.
        filteredBranches.clear();
        for (int i = 0; i < allBranches.size(); i++) {
            // Matching ignores case on both sides. Each row needs a BranchName key; a missing one
            // throws here.
            if (allBranches.get(i).get("BranchName").toLowerCase().contains(string.toLowerCase())) {
                filteredBranches.add(allBranches.get(i));
            }
        }
        // The first query after onSuccess binds a new adapter. Later queries only notify, because
        // the same filteredBranches list was changed in place.
        if (branchAdapter != null) {
            branchAdapter.notifyDataSetChanged();
        } else {
            branchAdapter = new BranchesAdapter(this, filteredBranches, this);
            ((RecyclerView) findViewById(R.id.branchList_Rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ((RecyclerView) findViewById(R.id.branchList_Rv)).setAdapter(branchAdapter);
        }
        // False leaves SearchView to do its default handling of the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String string) {
        // Filtering already happens on every change, so submit adds nothing and leaves handling to
        // SearchView.
        return false;
    }

    @Override
    public void onSuccess(ArrayList<HashMap<String, String>> arrayList) {
        // The list shows arrayList directly through a new adapter, not filteredBranches, until the
        // user types a query.
        hideLoading();
        shimmerLayout.setVisibility(View.GONE);
        branchRecycler.setVisibility(View.VISIBLE);
        ((RecyclerView) findViewById(R.id.branchList_Rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findViewById(R.id.branchList_Rv)).setAdapter(new BranchesAdapter(this, arrayList, this));
        // The next query binds a new search adapter, since an earlier one is no longer shown.
        branchAdapter = null;

        // allBranches must be filled before getMapAsync(this) below, because onMapReady builds its
        // markers from it.
        allBranches.clear();
        allBranches.addAll(arrayList);

        Log.d("TAG", "latLng0==" + allBranches.size());
        // getMapAsync delivers onMapReady for each call, so every successful load runs the marker
        // loop again over the new allBranches.
        mapFragment.getMapAsync(this);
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
        // Reuses an existing dialog rather than stacking another. Not cancelable, so only
        // hideLoading or onPause removes it.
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
    public void onFailure(String message, String action, boolean showAction) {
        // Failure also ends the shimmer and shows the list view, which stays empty if no load has
        // succeeded; the message appears as a long toast.
        hideLoading();
        shimmerLayout.setVisibility(View.GONE);
        branchRecycler.setVisibility(View.VISIBLE);

        Log.d("TAG", "Failure11" + message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds one marker per branch in allBranches. Each row needs numeric Latitude and Longitude
     * strings. A missing key or text that is not a number throws and stops the loop at that row;
     * an empty one gets no marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so the loop below and later code can reach the same map instance.
        this.map = googleMap;
        System.out.println("latLngMyLocTemp---00---" + allBranches.size());

        for (int i = 0; i <allBranches .size(); i++) {
            if (allBranches.get(i).get("Latitude").isEmpty() || allBranches.get(i).get("Longitude").isEmpty()) {
                continue;
            }
            LatLng latLng;
            double lat = Double.parseDouble(allBranches.get(i).get("Latitude"));
            double lng = Double.parseDouble(allBranches.get(i).get("Longitude"));
            latLng = new LatLng(lat, lng);
            Log.d("TAG", "latLng11==" + latLng);
            Log.d("TAG", "latLng22==" + allBranches.get(i).get("BranchName"));
            LatLng latLngTemp= new LatLng(Double.parseDouble(allBranches.get(i).get("Latitude")), Double.parseDouble(allBranches.get(i).get("Longitude")));
            // The camera jumps to zoom 17 on this branch, then animates out to zoom 11 on the same
            // point. With several branches, the last located row decides where the camera ends.
            CameraUpdate closeUpdate = CameraUpdateFactory.newLatLngZoom(latLngTemp, 17);
            map.moveCamera(closeUpdate);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            BitmapDescriptor markerIcon;
            // Marker icon is built through the map's bitmap descriptor factory
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.branch_map_marker);
            markerOptions.icon(markerIcon);
            markerOptions.title(allBranches.get(i).get("BranchName"));
            markerOptions.snippet(allBranches.get(i).get("Location"));
            Marker myLocMarker = map.addMarker(markerOptions);
            BranchInfo info3 = new BranchInfo();
            info3.details = allBranches.get(i).get("BranchName");

            // The tag carries the branch name in a BranchInfo, so marker handlers can read it
            // without looking up the row again.
            myLocMarker.setTag(info3);

            LatLng latLngTemp1 = new LatLng(Double.parseDouble(allBranches.get(i).get("Latitude")), Double.parseDouble(allBranches.get(i).get("Longitude")));
            System.out.println("-----vvvvvvvvvvvvvv----latLngMyLocTemp---11---" + latLngTemp1);
            CameraUpdate wideUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latLngTemp1.latitude, latLngTemp1.longitude),11);
            map.animateCamera(wideUpdate);


            if (!(allBranches.size() == 0)) {
                // Set once per located row and inside the loop, so the adapter is installed only
                // when at least one marker was added.
                map.setInfoWindowAdapter(new ContextHolder(BranchesActivity.this));

            }

            Log.d("TAG", "latLng0==" + allBranches.size());
        }
        // These settings run after the loop, so they apply even when allBranches is empty.
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setBuildingsEnabled(true);

        // The my-location layer needs at least one location permission
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Markers and settings are already applied by this point; only setMyLocationEnabled
            // is skipped without permission.
            return;
        }
        // Reached only when fine or coarse location permission is granted, as setMyLocationEnabled
        // requires.
        map.setMyLocationEnabled(true);

    }

    public class ContextHolder
            implements GoogleMap.InfoWindowAdapter {
        public Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }

        /**
         * Both answer null, so the map draws its own window with the marker's title and snippet.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    /**
     * Wraps one Marker so that clearMarker can take it off the map.
     */
    public class MarkerHolder {
        public Marker marker = null;

        public MarkerHolder(Marker marker) {
            this.marker = marker;
        }

        /**
         * Does nothing when marker is null or isVisible() returns false; otherwise hideInfoWindow()
         * runs before remove().
         */
        public void clearMarker() {
            if (marker != null) {
                boolean shown;
                shown = marker.isVisible();
                if (shown) {
                    marker.hideInfoWindow();
                    marker.remove();
                }
            }
        }
    }
}
