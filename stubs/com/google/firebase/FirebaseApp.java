// Stand-in written for this project: Firebase's app object (firebase-common needs Google's
// servers), with only what the app calls.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        // Never throws; Firebase's throws before initialization.
        return INSTANCE;
    }
}
