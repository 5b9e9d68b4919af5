/*
 * Shows every branch as a marker on a full-screen map, with failures shown as a snackbar. onCreate
 * starts the branch load and the map request together, so either can finish first. The fields
 * branches and map connect the two paths. If data arrives first, onSuccess stores it and the later
 * onMapReady draws it. If the map arrives first, onSuccess calls onMapReady itself to draw.
 * Loading is shown through a lazily created, non-cancelable dialog.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.model.BranchInfo;
import app.session.SnackbarUtil;
import app.list.contract.MeetingListRequest;
import app.ui.presenter.BranchPresenter;
import app.ui.view.BranchView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen map of all branches with no list. Markers are built from branches inside onMapReady.
 */
public class  BranchesClientMapActivity extends AppCompatActivity
        implements BranchView, OnMapReadyCallback{
    /**
     * Null when no dialog exists; showLoading creates it and hideLoading always resets it.
     */
    public Dialog loadingDialog = null;
    public MeetingListRequest presenter = null;
    /**
     * Rows from the last onSuccess, read by onMapReady whenever it runs.
     */
    public ArrayList<HashMap<String, String>> branches = new ArrayList<>();
    /**
     * Null until the map is ready; onSuccess tests it to decide whether to draw markers right
     * away.
     */
    public GoogleMap map;
    public ArrayList<Marker> markers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches_client_map);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            // FLAG_FULLSCREEN hides the status bar while this window is shown.
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        presenter = new BranchPresenter(this);
        ((BranchPresenter) presenter).loadBranchList(this, this, findViewById(R.id.branches_map_parent_ll));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_branch_near_map_id);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onSuccess(ArrayList<HashMap<String, String>> arrayList) {
        System.out.println("-----vvvvvvvvvvvvvv----nearestClients------" + arrayList.size());
        // Clearing before addAll makes each load replace the stored rows rather than append to
        // them.
        branches.clear();
        markers.clear();
        branches.addAll(arrayList);
        // A map that is already ready gets its markers now.
        if (map != null) {
            // This reapplies every map setting and runs the marker loop over the new rows.
            onMapReady(map);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Reset even when the dialog was not showing, so the next showLoading always builds a new
        // one.
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void onFailure(String message, String action, boolean showAction) {
        // The message appears in a snackbar anchored to the parent layout, with showAction passed
        // through. The loading dialog is left as it is.
        SnackbarUtil.showSnackbar(this, message, showAction, this,
                findViewById(R.id.branches_map_parent_ll));
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setBuildingsEnabled(true);

        // Without any location permission no markers are placed either
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both the my-location layer and all markers below depend on the permission check above.
        map.setMyLocationEnabled(true);
        // Each row needs numeric Latitude and Longitude strings. A missing key or text that is not
        // a number throws and stops marker creation at that row; an empty one gets no marker.
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).get("Latitude").isEmpty() || branches.get(i).get("Longitude").isEmpty()) {
                continue;
            }
            LatLng latLng;
            latLng = new LatLng(Double.parseDouble(branches.get(i).get("Latitude")), Double.parseDouble(branches.get(i).get("Longitude")));
            Log.d("TAG", "latLng11==" + latLng);
            Log.d("TAG", "latLng22==" + branches.get(i).get("BranchName"));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(branches.get(i).get("BranchName"));
            markerOptions.snippet(branches.get(i).get("Location"));
           Marker   myLocMarker = map.addMarker(markerOptions);
            BranchInfo info = new BranchInfo();
            // Unlike the list screen, the tag here carries the branch Location rather than its
            // name.
            info.details = branches.get(i).get("Location");
            myLocMarker.setTag(info);

            LatLng latLngTemp = new LatLng(Double.parseDouble(branches.get(i).get("Latitude")), Double.parseDouble(branches.get(i).get("Longitude")));
            System.out.println("-----vvvvvvvvvvvvvv----latLngMyLocTemp---11---" + latLngTemp);

            // Each located row animates the camera to zoom 11 on itself. Later calls replace
            // earlier ones, so the view ends on the last located branch.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latLngTemp.latitude, latLngTemp.longitude),11);
            map.animateCamera(cameraUpdate);
            if (!(branches.size()==0)) {
            }

        }

    }
}
