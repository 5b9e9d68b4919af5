package app.session;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the device settings when the "Settings" action
 * of the snackbar is clicked.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * This context is used to start the settings activity when the action is clicked.
     */
    public final Context context;

    public SettingsClickListener(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(settingsIntent);
    }
}
