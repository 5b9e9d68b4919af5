// Stand-in written for this project (firebase-auth is not served): sends a phone verification
// code. The text message that would carry it is logged (tag "SMS"); the code is a random six-digit
// number.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return new PhoneAuthProvider(auth);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        auth.sentCodes.put(verificationId, code);
        Log.i("SMS", "To " + phoneNumber + ": " + code + " is your verification code");
        // Timeout and unit are ignored, and neither onVerificationCompleted nor
        // onVerificationFailed is ever called, whereas Firebase calls them on automatic retrieval
        // or on a bad number.
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
