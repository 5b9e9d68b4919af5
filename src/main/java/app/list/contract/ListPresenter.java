package app.list.contract;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads a list for its view.
 */
public interface ListPresenter {

    void getList(Context context, AppCompatActivity activity, View view);
}
