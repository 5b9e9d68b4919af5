/*
 * Shows the animated logo, then sends the user to the login screen or the dashboard depending on
 * whether ClientPrefs holds a phone number, and closes itself. A 500 ms CountDownTimer drives the
 * timing. Its onTick posts the navigation to run SPLASH_DELAY ms later, and its onFinish makes the
 * logo visible.
 */
package com.telvotec.clientmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvotec.clientmanagement.Activity.DashBoardActivity;
import com.telvotec.clientmanagement.Activity.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.session.ClientPrefs;

public class SplashScreenActivity extends AppCompatActivity {

    public ClientPrefs sessionManager;
    /**
     * Milliseconds between a timer tick and the switch to the next screen; getSplashDelay returns
     * the same value.
     */
    private static final int SPLASH_DELAY = 2000;
    public Animation middleAnimation;
    public Animation exitAnimation;
    public ImageView logoImage;

    public String logTag = "SplashscreenActivity**";

    public static int getSplashDelay() {
        return SPLASH_DELAY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sessionManager = new ClientPrefs(this);

        middleAnimation = AnimationUtils.loadAnimation(SplashScreenActivity.this,
                R.anim.middle_animation);

        logoImage = (ImageView) findViewById(R.id.splashImg_logo);
        getIntent().getStringExtra("INFORMATION");
        logoImage.setAnimation(middleAnimation);

        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

                // The no-argument Handler binds to the current thread's Looper. The timer was
                // started from onCreate on the main thread, so the runnable, and with it
                // startActivity, runs there too.
                Handler handler = new Handler();

                // Define the code block to be executed
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "SessionManager--" + sessionManager.getPhoneNumber());
                        Intent intentNextScreen;
                        // The stored phone number counts as absent when it is empty or is the
                        // literal text "null"; any other value goes straight to the dashboard with
                        // no further check.
                        if (sessionManager.getPhoneNumber().isEmpty() || sessionManager.getPhoneNumber().equals("null") ||
                                sessionManager.getPhoneNumber().equals("")) {
                            intentNextScreen = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        } else {
                            intentNextScreen = new Intent(SplashScreenActivity.this, DashBoardActivity.class);


                        }
                        startActivity(intentNextScreen);
                        // finish removes the splash screen from the back stack, so pressing back
                        // on the next screen does not return here.
                        finish();
                    }
                };

                // Start the runnable task by posting through the handler
                handler.postDelayed(runnableCode, SPLASH_DELAY);


            }

            @Override
            public void onFinish() {

                // Runs when the 500 ms timer ends, before the delayed navigation fires, and makes
                // sure the logo is shown.
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setAnimation(exitAnimation);
            }
        }.start();
    }

}
