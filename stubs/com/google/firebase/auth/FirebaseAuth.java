// Stand-in written for this project (firebase-auth is not served): phone sign-in. It remembers
// the codes PhoneAuthProvider sent and signs in only with the code sent under that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Verification id -> the code sent under it. */
    final Map<String, String> sentCodes = new HashMap<>();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = sentCodes.get(credential.verificationId);
        if (code == null || !code.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    /**
     * Empty body: Firebase's signOut clears the current user, but here there is none to clear.
     */
    public void signOut() {
    }
}
