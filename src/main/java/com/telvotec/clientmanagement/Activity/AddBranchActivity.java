/*
 * Lets the user enter a branch's contact details, pick its location and post the branch to the
 * server. The location button opens the place picker. onActivityResult stores the chosen point in
 * the latitude and longitude fields, reverse-geocodes it into the address and pincode fields, and
 * writes the distance in km from the coordinates held in ClientPrefs into the km field. The add
 * button checks that the five text fields are non-empty, then passes them with the latitude and
 * longitude fields to addBranchToServer. Picking a place is optional; without it the coordinates
 * are sent as empty strings.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.callbacks.AddBranchCallback;
import app.session.ClientPrefs;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AddBranchActivity extends AppCompatActivity {

    public AppCompatButton addBranchButton;
    public AppCompatButton locationButton;
    public TextInputEditText personNameEt;
    public TextInputEditText phoneBranchEt;
    public TextInputEditText pincodeEt;
    public TextInputEditText branchAddressEt;
    public TextInputEditText kmTravelledEt;
    public VibrationEffect vibrationEffect;

    public LatLng selectedLatLng;
    public Geocoder geocoder;
    public List<Address> addresses;
    /**
     * Decimal strings written by onActivityResult and read by addBranchToServer; they stay ""
     * until a place is picked with RESULT_OK.
     */
    public String latitude = "";
    public String longitude = "";
    public ClientPrefs sessionManager;

    /**
     * onActivityResult matches this code to recognise the picker's result; any other request code
     * is ignored there.
     */
    public int placePickerRequestCode = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_branch);
        sessionManager = new ClientPrefs(AddBranchActivity.this);
        geocoder = new Geocoder(this, Locale.getDefault());

        personNameEt = (TextInputEditText) findViewById(R.id.personName_Et);
        kmTravelledEt = (TextInputEditText) findViewById(R.id.kmTraveld_Et);
        // The preset text makes the km field non-empty, so the add button's check passes even
        // before a place is picked; a pick overwrites it with the computed distance.
        kmTravelledEt.setText("00.0km");
        phoneBranchEt = (TextInputEditText) findViewById(R.id.phoneBranch_Et);
        branchAddressEt = (TextInputEditText) findViewById(R.id.branch_address_Et);
        pincodeEt = (TextInputEditText) findViewById(R.id.pincode_Et);
        locationButton = (AppCompatButton) findViewById(R.id.location_btn);
        addBranchButton = (AppCompatButton) findViewById(R.id.addBranch_btn);
        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("addressesBranch", "LAT+LONG==" + selectedLatLng);

                try {
                    // The result arrives in onActivityResult under placePickerRequestCode. If
                    // the builder throws, the trace is printed and nothing is launched.
                    startActivityForResult(new PlacePicker.IntentBuilder().build(AddBranchActivity.this), placePickerRequestCode);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        // Fetched once and captured by the add button's listener, which needs it to be final.
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        addBranchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String nameOfPerson = personNameEt.getText().toString();
                String phoneNum = phoneBranchEt.getText().toString();
                String pincode = pincodeEt.getText().toString();
                String address = branchAddressEt.getText().toString();
                String kmTravelled = kmTravelledEt.getText().toString();
                // The only check is that each field is non-empty after toString(), so a field
                // holding just spaces passes. The coordinates are not checked.
                if (!nameOfPerson.isEmpty() && !phoneNum.isEmpty() && !pincode.isEmpty() && !address.isEmpty() &&
                        !kmTravelled.isEmpty()) {
                    // VibrationEffect needs API 26 (O). On older devices there is no vibration,
                    // but the branch is still posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                        //vibrate
                        vibrator.cancel();
                        vibrator.vibrate(vibrationEffect);

                    }

                    addBranchToServer(nameOfPerson, phoneNum, pincode, address, kmTravelled);
                } else {
                    Toast.makeText(AddBranchActivity.this, "Please enter the above details ", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * Holds the most recently enqueued request; each tap of the add button replaces it with a new
     * call.
     */
    public Call<ResponseBody> pendingCall = null;

    /**
     * Builds the API service for the fixed endpoint URL and sends the client id from ClientPrefs,
     * the form values and the current latitude and longitude fields. The pincode is logged here
     * but is not among the values passed to postToAddBranch.
     */
    private void addBranchToServer(String nameOfPerson, String phoneNum, String pincode, String address, String kmTravelled) {

        String url = "https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostAddBranches/";

        Log.d("addBranchApi  ==", "address" + address);
        Log.d("addBranchApi  ==", "pincode" + pincode);
        Log.d("addBranchApi  ==", "latitude" + latitude);

        pendingCall = ApiUtils.getAPIService(url).postToAddBranch(sessionManager.getClientId(), nameOfPerson, phoneNum, address,
                kmTravelled, latitude, longitude);
        // enqueue runs the request off the main thread and returns at once; AddBranchCallback,
        // given this activity, handles the response or failure.
        pendingCall.enqueue(new AddBranchCallback(AddBranchActivity.this));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, leaves every field and the
        // stored coordinates as they were.
        if (requestCode == placePickerRequestCode) {
            if (resultCode == RESULT_OK) {
                Place selectedPlace = PlacePicker.getPlace(this, data);

                StringBuilder stringBuilder = new StringBuilder();
                // Stored as text with String.valueOf, e.g. 12.9716 becomes "12.9716". The same
                // strings are parsed back below and sent to the server.
                latitude = String.valueOf(selectedPlace.getLatLng().latitude);
                longitude = String.valueOf(selectedPlace.getLatLng().longitude);

                stringBuilder.append("LATITUDE :").append(latitude).append("\n").append("LONGITUDE").append(longitude);

                try {
                    // Asks for at most one address. An IOException, for example from an
                    // unreachable geocoding service, is printed and treated like no result.
                    addresses = geocoder.getFromLocation(Double.valueOf(latitude), Double.valueOf(longitude), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = null;
                }
                if (addresses == null || addresses.isEmpty()) {
                    // No address for this point: the fields are left for the user to fill in.
                    addresses = Collections.singletonList(new Address(Locale.getDefault()));
                }
                // getAddressLine(0) is the first full address line. With the empty fallback
                // Address it and getPostalCode return null, and setText(null) shows an empty
                // field.
                String addresss = addresses.get(0).getAddressLine(0);
                addresses.get(0).getLocality();
                addresses.get(0).getAdminArea();
                addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                addresses.get(0).getFeatureName();

                branchAddressEt.setText(addresss);
                pincodeEt.setText(postalCode);

                //distance calculation
                double distance02Lat = Double.parseDouble(sessionManager.getLatitude());
                // The reference point is read from the session as text; Double.parseDouble throws
                // NumberFormatException if that text is not a number.
                double distance02Long = Double.parseDouble(sessionManager.getLongitude());
                // wrap the longitude into [-180, 180) and clamp the latitude into [-90, 90]
                double longitudeNormalizedValue1 = (-180.0 <= distance02Long && distance02Long < 180.0)
                        ? distance02Long : ((distance02Long - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
                // Worked values for the wrap above: 190 gives ((10 % 360) + 360) % 360 - 180 =
                // -170; -190 gives ((-370 % 360) + 360) % 360 - 180 = 170; 180 gives -180.
                // Latitude is clamped, so 95 becomes 90.
                double latitudeNormalizedValue1 = Math.max(-90.0, Math.min(90.0, distance02Lat));


                // The picked point is normalised the same way. Picker coordinates are normally
                // already in range and pass through unchanged.
                double distance11Lat = Double.parseDouble(latitude);
                double distance11Long = Double.parseDouble(longitude);
                double longitudeNormalizedValue2 = (-180.0 <= distance11Long && distance11Long < 180.0)
                        ? distance11Long : ((distance11Long - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
                double latitudeNormalizedValue2 = Math.max(-90.0, Math.min(90.0, distance11Lat));

                // The provider strings are only labels. distanceTo returns the distance in metres
                // on the WGS84 ellipsoid, not the length of a road route.
                Location loc1 = new Location("point A");
                loc1.setLatitude(latitudeNormalizedValue1);
                loc1.setLongitude(longitudeNormalizedValue1);
                Location loc2 = new Location("point B");

                loc2.setLatitude(latitudeNormalizedValue2);
                loc2.setLongitude(longitudeNormalizedValue2);


                double distance123 = loc1.distanceTo(loc2);
                // Metres to kilometres, e.g. 12345.6 m gives 12.3456 km, which is shown as
                // "12.35km".
                double shareDfinal2 = distance123 / 1000d;
                Log.d("addressesBranch", "distance00==" + distance123);
                Log.d("addressesBranch", "distance00=kmT=" + shareDfinal2);
                // String.format uses the default locale, so a locale with a decimal comma writes
                // "12,35km". This text is what the add button later sends as kmTravelled.
                kmTravelledEt.setText(String.format("%.2f", shareDfinal2) + "km");

            }
        }
    }

}
