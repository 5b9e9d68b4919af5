/*
 * Declares one method taking phone, latitude, longitude and address as strings, with context,
 * activity and view.
 */
package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sends the edited profile (EditProfilePresenter).
 */
public interface ProductListRequest {
    void editProfileRequest(Context appContext, AppCompatActivity activity, String phone, String latitude,
                            String longitude, String address, View view);
}
