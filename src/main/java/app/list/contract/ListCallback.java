package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the wish list for its view.
 */
public interface ListCallback {

    void loadWishList(Context context, AppCompatActivity activity, View view);
}
