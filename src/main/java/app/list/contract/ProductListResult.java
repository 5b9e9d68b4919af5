package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the product list for its view.
 */
public interface ProductListResult {

    void loadProductList(Context context, AppCompatActivity activity, View view);
}
