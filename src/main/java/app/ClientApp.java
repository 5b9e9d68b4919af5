package app;

import android.app.Application;

import f.b0.s;

/**
 * Process-wide holder shared across the app; it stays null until something assigns it.
 */
public class ClientApp extends Application {
    public static s session;

}
