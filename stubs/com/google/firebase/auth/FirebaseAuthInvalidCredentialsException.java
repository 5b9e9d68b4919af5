// Stand-in written for this project (firebase-auth is not served): the failure of a sign-in with
// a wrong phone code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * Takes no error code, unlike Firebase's.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
