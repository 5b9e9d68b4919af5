/*
 * Continues phone sign-in once the sign-in task finishes. On success it makes sure a push token is
 * saved, then sends the login data through VerifyPhoneActivity.sendLoginData. When no token is
 * saved yet, it fetches the instance ID, commits the new token to shared preferences and only then
 * sends the login data. A failed fetch toasts its message.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.telvotec.clientmanagement.Activity.VerifyPhoneActivity;

import app.session.SnackbarUtil;

/**
 * Completion listener for the sign-in task; every outcome first dismisses the loading
 * indicator.
 */
public class VerifyPhoneCompleteListener implements OnCompleteListener<AuthResult> {
    public final VerifyPhoneActivity activity;

    public VerifyPhoneCompleteListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        activity.dismissLoading();
        if (task.isSuccessful()) {
            // Shown again to cover the follow-up work. The token listeners below dismiss it when
            // the fetch ends.
            activity.showLoading();
            // Sign in success
            if(SnackbarUtil.getFirebaseToken(activity).isEmpty()) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                Task<InstanceIdResult> tokenTask = instanceId.getInstanceId();
                OnSuccessListener<InstanceIdResult> successListener = new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        activity.dismissLoading();
                        String newToken = instanceIdResult.getToken();

                        // The token goes under a fixed preference file and key. commit finishes
                        // the write before sendLoginData runs.
                        SharedPreferences sharedPreferences =
                                activity.getSharedPreferences("FIREBASE_TOKEN_PREFERENCE_NAME",
                                        Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("FIREBASE_TOKEN_PREFERENCE_KEY", newToken);
                        editor.commit();

                        VerifyPhoneActivity.sendLoginData(activity);
                        System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuth-----");
                    }
                };
                // Both token listeners run on the main thread, so they can dismiss the indicator
                // and show toasts directly.
                tokenTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                OnFailureListener failureListener = new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        activity.dismissLoading();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                tokenTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
            } else {
                VerifyPhoneActivity.sendLoginData(activity);
            }
        } else if(task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            // Only a bad-code failure gets a message; any other failure ends silently after the dismiss
            // at the top.
            System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuthInvalidCredentialsException-----" + task.getException().getLocalizedMessage());
            activity.dismissLoading();
            Toast.makeText(activity, task.getException().getLocalizedMessage(), Toast.LENGTH_LONG).show();
            // Sign in failed, display a message and update the UI
        }
    }

}
