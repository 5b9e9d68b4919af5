// Stand-in written for this project (firebase-iid needs Google's servers): the app instance's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
