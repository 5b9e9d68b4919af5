/*
 * Lets the user edit a phone number and address that are prefilled from the session. Tapping the
 * address opens a place picker; its result sets latitude and longitude and, through reverse
 * geocoding, replaces the address text. Submit vibrates briefly on API 26 and above, then requires
 * both fields to be non-empty. It then sends the phone, coordinates, address and parent view to
 * EditProfilePresenter through the ProductListRequest interface. The coordinate fields are shared
 * between onActivityResult and the submit handler.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.list.contract.ProductListRequest;
import app.session.ClientPrefs;
import app.ui.presenter.EditProfilePresenter;
import app.ui.view.EditProfileView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class EditProfileActivity extends AppCompatActivity implements EditProfileView {

    public Dialog loadingDialog = null;

    public String tag = "EditProfileActivity";

    /**
     * The request code that onActivityResult matches to recognise the place picker result.
     */
    public int placePickerRequestCode = 1;

    public TextView backButton;
    public TextInputEditText phoneInput,addressInput;
    public AppCompatButton submitButton;

    /**
     * Empty strings until a place is picked, so a submit without picking sends empty coordinates.
     */
    public String latitude = "",longitude = "";

    public Geocoder geocoder;

    public List<Address> addresses;

    public ClientPrefs session;

    public VibrationEffect vibrationEffect;

    public ProductListRequest presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        session = new ClientPrefs(this);
        presenter = new EditProfilePresenter(this);
        geocoder = new Geocoder(this, Locale.getDefault());

        backButton = findViewById(R.id.tv_bck);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneInput = findViewById(R.id.editPhoneNum);
        phoneInput.setText(session.getPhoneNumber());


        addressInput = findViewById(R.id.editAddress);

        // The concatenation always yields a String; a null from getAddress becomes the text
        // "null".
        addressInput.setText(session.getAddress()+"");
        addressInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the builder throws, startActivityForResult is skipped and the tap only
                    // prints a stack trace.
                    EditProfileActivity.this.startActivityForResult(new PlacePicker.IntentBuilder().build(EditProfileActivity.this), placePickerRequestCode);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException exception) {
                    exception.printStackTrace();
                }
            }
        });
        Vibrator vibrator;

        // Fetched once and captured by the submit listener.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        submitButton = (AppCompatButton) findViewById(R.id.submitProfile_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // VibrationEffect needs API 26, so older devices skip the vibration. cancel stops
                // any ongoing vibration before the 100 ms pulse.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);

                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }

                // Looks the fields up again by id; these are the same views held in phoneInput and
                // addressInput.
                String phoneNumber = ((TextInputEditText) findViewById(R.id.editPhoneNum)).getText().toString();
                String editAddress = ((TextInputEditText) findViewById(R.id.editAddress)).getText().toString();

                // Only the two texts are checked; the coordinates are sent whatever they hold.
                if (!phoneNumber.isEmpty() && !editAddress.isEmpty()) {

                    presenter.editProfileRequest(EditProfileActivity.this, EditProfileActivity.this, phoneNumber, latitude, longitude, editAddress, findViewById(R.id.editProfileParent_ll));

                    Log.d(tag, "ADDRESS=0=" + editAddress);
                    Log.d(tag, "latitude=0=" + latitude);
                    Log.d(tag, "longitude=0=" + longitude);

                }else{
                    Toast.makeText(EditProfileActivity.this,"Please enter the above details ",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A different request code or a cancelled pick leaves the address and coordinates
        // unchanged.
        if (requestCode == placePickerRequestCode && resultCode == RESULT_OK) {

            // retrieve the data from the intent
            Place place = PlacePicker.getPlace(this, intent);

            StringBuilder stringBuilder = new StringBuilder();

            // The coordinates are stored before geocoding, so they update even when the address
            // lookup fails or returns nothing.
            latitude = String.valueOf(place.getLatLng().latitude);
            longitude = String.valueOf(place.getLatLng().longitude);

            stringBuilder.append("LATITUDE :").append(latitude).append("\n").append("LONGITUDE").append(longitude);

            try {
                // Asks for at most one result. An IOException is treated like an empty result.
                addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            } catch (IOException e) {
                e.printStackTrace();
                addresses = null;
            }

            // With no result the address text keeps its old value although the coordinates have
            // changed.
            if (addresses == null || addresses.isEmpty()) {
                return;
            }

            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

            // Of the geocoded fields, only the first address line is written into the input.
            addressInput.setText(address);
            Log.d(tag, "ADDRESS==" + address);
            Log.d(tag, "latitude==" + latitude);
            Log.d(tag, "longitude==" + longitude);
        }
    }
}
