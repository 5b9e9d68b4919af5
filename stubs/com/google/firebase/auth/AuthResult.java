// Stand-in written for this project (firebase-auth is not served): the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
