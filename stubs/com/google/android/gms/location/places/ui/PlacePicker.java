// A stand-in written for this project: play-services-places is not served here. It holds the
// members of Google Play services' PlacePicker that the app calls (the picker screen itself
// belongs to Google Play services).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens Google Play services' place picker screen and reads the place it returns. The result
 * intent of that screen carries the picked place's coordinates as a LatLng under the extra
 * {@link #EXTRA_PLACE}: {@code new Intent().putExtra("selected_place", new LatLng(lat, lng))}.
 */
public class PlacePicker {
    public static final String EXTRA_PLACE = "selected_place";

    /** The place in the picker screen's result intent, or null when it holds none. */
    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = intent.getParcelableExtra(EXTRA_PLACE);
        if (latLng == null) {
            return null;
        }
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        /** The intent that starts the picker screen of Google Play services. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // This never throws the declared exceptions, whereas the library's builder throws them
            // when Google Play services is missing or needs repair.
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE")
                    .setPackage("com.google.android.gms");
        }
    }
}
