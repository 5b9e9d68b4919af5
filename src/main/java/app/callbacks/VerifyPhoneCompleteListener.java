package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telvotec.clientmanagement.Activity.VerifyPhoneActivity;

import g.d.a.b.k.e0;

/**
 * Completion listener for the task handed to a(); every outcome first dismisses the loading
 * indicator.
 */
public class VerifyPhoneCompleteListener implements g.d.a.b.k.c<Object> {
    public final VerifyPhoneActivity activity;

    public VerifyPhoneCompleteListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g.d.a.b.k.h_2<Object> task) {
        // Dismissed before branching so the failure paths end with no indicator; the success path
        // shows it again for the follow-up work.
        activity.dismissLoading();
        if (task.j()) {
            activity.showLoading();
            // Sign in success
            if(g.d.a.b.h.h.c.A(activity).isEmpty()) {
                // Reached only when the check above returns an empty string; a new token is
                // fetched and saved before login data is sent.
                FirebaseInstanceId instanceId = FirebaseInstanceId.a();
                g.d.a.b.k.h_2<g.d.c.w.a> tokenTask = instanceId.b(g.d.c.w.l_2.c(instanceId.b), "*");
                g.d.a.b.k.e successListener = new g.d.a.b.k.e() {
                    @Override
                    public void d(Object result) {
                        g.d.c.w.a instanceIdResult = (g.d.c.w.a) result;
                        activity.dismissLoading();
                        String newToken = instanceIdResult.a();

                        SharedPreferences sharedPreferences =
                                activity.getSharedPreferences("FIREBASE_TOKEN_PREFERENCE_NAME",
                                        Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("FIREBASE_TOKEN_PREFERENCE_KEY", newToken);
                        // commit() writes synchronously, so the token is stored before
                        // sendLoginData is called.
                        editor.commit();

                        VerifyPhoneActivity.sendLoginData(activity);
                        System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuth-----");
                    }
                };
                e0<g.d.c.w.a> tokenTaskImpl = (e0) tokenTask;
                tokenTaskImpl.c(g.d.a.b.k.j_2.a, successListener);
                g.d.a.b.k.d failureListener = new g.d.a.b.k.d() {
                    @Override
                    public void c(Exception e) {
                        activity.dismissLoading();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                tokenTaskImpl.b(g.d.a.b.k.j_2.a, failureListener);
            } else {
                VerifyPhoneActivity.sendLoginData(activity);
            }
        } else if(task.g() instanceof g.d.c.p.g_2) {
            // Only a g_2 failure gets a message; any other failure ends silently after the dismiss
            // at the top.
            System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuthInvalidCredentialsException-----" + task.g().getLocalizedMessage());
            activity.dismissLoading();
            Toast.makeText(activity, task.g().getLocalizedMessage(), Toast.LENGTH_LONG).show();
            // Sign in failed, display a message and update the UI
        }
    }

}
