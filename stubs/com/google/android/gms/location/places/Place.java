// A stand-in written for this project: play-services-places is not served here. It holds the one
// member of Google Play services' Place that the app reads.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place picked on Google Play services' place picker screen. */
public interface Place {
    LatLng getLatLng();
}
