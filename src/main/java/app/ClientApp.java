package app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Process-wide holder shared across the app; it stays null until something assigns it.
 * WorkManager initialises itself on demand from the configuration given here.
 */
public class ClientApp extends Application implements Configuration.Provider {
    public static WorkManager workManager;

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
