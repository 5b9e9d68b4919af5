/*
 * Runs SMS code verification for a phone number with Firebase phone auth and, through
 * sendLoginData, posts the device's details to a login endpoint. onCreate reads the number from
 * the "phonenumber" extra, asks Firebase to send a code and starts a 30-second countdown that
 * reveals a resend link when it ends. The verification callbacks either store the verification id
 * for the typed code or sign in at once, and both paths end in signInWithCredential, which hands
 * the result to VerifyPhoneCompleteListener. The loading dialog field is shared by the verify
 * button, the callbacks and sendLoginData, and loginCall holds the last enqueued login request.
 */
package com.telvotec.clientmanagement.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.chaos.view.PinView;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.VerifyPhoneCompleteListener;
import app.callbacks.LoginResponseCallback;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class VerifyPhoneActivity extends AppCompatActivity {
    public String logTag = "VerifyPhoneActivity=";

    public ClientPrefs activityHelper;
    public String phoneNumber= "";
    public String verificationId="";
    public AppCompatButton verifyButton;
    public PinView otpView;
    /**
     * Set by sendLoginData to the request it enqueues, so the activity keeps a handle on the login
     * call while it runs.
     */
    public Call<ResponseBody> loginCall = null;
    public TextView resendText,timerText;
    /**
     * Must stay declared above countDownTimer: field initializers run in source order, so moving
     * it below would build the timer with 0 ms.
     */
    public long timeoutMillis =30000;
    /**
     * Counts down timeoutMillis in 1-second steps, and each start() runs a fresh 30-second
     * countdown. It writes to timerText and resendText, which onCreate assigns before the first
     * start().
     */
    public CountDownTimer countDownTimer= new CountDownTimer(timeoutMillis,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 29400 ms gives 29400 / 1000 = 29 and the text "( 00:29 )".
            timerText.setText("( 00:"+millisUntilFinished / 1000+" )");
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onFinish() {
            timerText.setText("( "+"00:00"+" )");
            // Show the resend option once the countdown is over
            resendText.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        activityHelper = new ClientPrefs(this);
        FirebaseAuth.getInstance();
        resendText = (TextView) findViewById(R.id.sendOTP);
        // Resend stays hidden until the countdown's onFinish shows it.
        resendText.setVisibility(View.GONE);
        otpView = findViewById(R.id.otp_et);
        verifyButton = (AppCompatButton) findViewById(R.id.OTP_btn);
        timerText = (TextView) findViewById(R.id.otpTime);
        phoneNumber = getIntent().getStringExtra("phonenumber");
        // Requests the first code at once; the outcome arrives later on verificationCallbacks.
        sendOtp(phoneNumber);
        Log.d("VerifyPhoneActivity==","Number--"+phoneNumber);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = otpView.getText().toString().trim();
                Log.d("TAG", "OTP_et");
                // Codes shorter than six characters are rejected before Firebase is involved, with
                // the error shown on the PinView.
                if (code.isEmpty() || code.length() < 6) {
                    otpView.setError("Enter code...");
                    otpView.requestFocus();
                } else {
                    // onVerificationFailed dismisses this dialog when verification fails.
                    showLoading();
                    // Pairs the typed code with the id stored by onCodeSent. verificationId keeps
                    // its initial value until that callback runs.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId,((PinView) findViewById(R.id.otp_et)).getText().toString());
                    signInWithCredential(credential);
                }

            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a new request, not a forced resend. sendOtp never passes a resend
                // token, and onCodeSent does not keep the token it receives.
                sendOtp(phoneNumber);
                // Restarts the countdown right away; onCodeSent starts it again when Firebase
                // reports the new code.
                Toast toast = Toast.makeText(VerifyPhoneActivity.this, "Number resend, please wait", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                countDownTimer.start();
            }
        });
        // Starts the first countdown now that timerText and resendText are bound; onCodeSent
        // restarts it when the code goes out.
        countDownTimer.start();
    }
    /**
     * onCodeSent stores the verification id and starts the countdown. onVerificationCompleted signs
     * in directly with the credential it is given, with nothing typed. onVerificationFailed
     * dismisses the loading dialog and shows the
     * error.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {

            // Saved for the verify button, which builds the credential from this id and the typed
            // code.
            verificationId = s;
            countDownTimer.start();
            System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuth---1--");
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            signInAfterVerification(VerifyPhoneActivity.this, phoneAuthCredential, "", phoneAuthCredential.getSmsCode());
            System.out.println("----------mmmmmmmmmmmmmm---------FirebaseAuth---2--");
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            dismissLoading();
            Toast.makeText(VerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d(logTag,"error="+e.getMessage());

        }
    };


    public final void sendOtp(String phoneNo){
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        // Prefixes the country code, so "1234567890" becomes "+911234567890"; the caller passes
        // the number without it.
        String phoneNumber = "+" + "91" + phoneNo;
        TimeUnit timeOutUnit = TimeUnit.SECONDS;
        Executor executor = TaskExecutors.MAIN_THREAD;

        // Firebase waits up to 60 seconds for automatic code retrieval and posts the callbacks on
        // the main thread, so they can touch views directly.
        PhoneAuthProvider.getInstance(firebaseAuth).verifyPhoneNumber(phoneNumber, 60, timeOutUnit, executor, verificationCallbacks);
    }

    public final void signInWithCredential(PhoneAuthCredential credential) {
        Task<AuthResult> signInTask = FirebaseAuth.getInstance().signInWithCredential(credential);
        VerifyPhoneCompleteListener completeListener = new VerifyPhoneCompleteListener(this);
        // Registering with the activity ties the listener to its lifecycle: the Tasks API drops it
        // when the activity stops, so a late result does not reach a stopped screen.
        signInTask.addOnCompleteListener(this, completeListener);
    }

    /**
     * Static bridge used by onVerificationCompleted; it signs in with the given credential, so
     * automatic verification shares the completion path of the verify button.
     */
    public static void signInAfterVerification(VerifyPhoneActivity activity, PhoneAuthCredential credential, String id, String code) {
        activity.signInWithCredential(credential);
    }

    // Collects device details and posts the login request
    public static void sendLoginData(final VerifyPhoneActivity activity) {

            // The loading dialog goes up first and stays up while the request runs, since nothing
            // in this method dismisses it.
            activity.showLoading();
            String token = SnackbarUtil.getFirebaseToken(activity);
            String deviceMFG = Build.MANUFACTURER;
            String modelName = Build.MODEL;
            String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
            String osName = "Android";
            String appVersion;
            String ram;
            String power;
            String tempBatteryHealth;
            String batteryTechnology;
            String appSession;
            String root;

            // Passing a null receiver registers nothing and returns the last sticky
            // ACTION_BATTERY_CHANGED intent, a one-off read of battery state.
            Intent batteryStatus = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // -1 marks a missing extra and falls to the "Unknown" default below, as do health
            // values not listed in the switch.
            int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

            switch (health) {
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    tempBatteryHealth = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    tempBatteryHealth = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    tempBatteryHealth = "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    tempBatteryHealth = "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    tempBatteryHealth = "Failure";
                    break;
                default:
                    tempBatteryHealth = "Unknown";
                    break;
            }

            appVersion=SnackbarUtil.getAppVersion(activity);
            try {
                // RAM falls back to "NA" if reading it throws, so the request still goes out.
                ram=String.valueOf(SnackbarUtil.getTotalRam(activity));
            } catch (Exception e) {
                e.printStackTrace();
                ram = "NA";
            }
            try {
                // Reads battery capacity through the hidden PowerProfile class by reflection.
                // getAveragePower returns a double that is truncated, e.g. 4000.0 becomes "4000
                // mah". Any exception, such as the class being absent, gives "NA".
                @SuppressLint("PrivateApi")
                Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
                Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(activity);
                power = (int) ((double) powerProfileClass.getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity")) + " mah";
            } catch (Exception e) {
                e.printStackTrace();
                power = "NA";
            }
            batteryTechnology =technology;
            root="No";
            String buildTags = Build.TAGS;
            // The root check runs in three stages, each only while the previous one found nothing:
            // build tags containing test-keys, then known su binary paths, then running "which
            // su".
            boolean rooted = buildTags != null && buildTags.contains("test-keys");
            if (!rooted) {
                String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                        "/data/local/su", "/su/bin/su"};
                // The first existing path marks the device rooted and ends the scan.
                for (String path : suPaths) {
                    if (new File(path).exists()) {
                        rooted = true;
                        break;
                    }
                }
            }
            if (!rooted) {
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    // A first output line means which found an su binary; no output leaves rooted
                    // false.
                    String output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                    process.destroy();
                    rooted = output != null;
                } catch (Throwable e) {
                    // Cannot execute command, must not be rooted
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
            if (rooted) root="Yes";
            // nextInt(900000) yields 0 to 899999, so adding 100000 gives a six-digit session value
            // from 100000 to 999999.
            appSession = String.valueOf(new SecureRandom().nextInt(900000) + 100000);

            Log.d(activity.logTag, "model" + modelName);
            Log.d(activity.logTag, "tempBatteryHealth" + tempBatteryHealth);
            // The Retrofit call is only built and stored on the activity here; nothing is sent
            // until enqueue below.
            activity.loginCall= ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostClientLogin/").postToLoginAfterOtpHasVerified(
                    activity.phoneNumber, deviceMFG,  modelName, systemVersion, token,
                  appVersion, osName, ram, power, batteryTechnology, root, appSession);

            // JSON built only for the log line, with the Firebase token masked as "***".
            String JSONData = String.format("{\"Phone\":\"%s\",\"DeviceName\":\"%s\",\"Model\":\"%s\",\"Version\":\"%s\"," +
                            "\"FirebaseToken\":\"%s\",\"AppVersion\":\"%s\",\"OS\":\"%s\",\"RAM\":\"%s\"," +
                            "\"BatteryPower\":\"%s\",\"BatteryTechnology\":\"%s\",\"Rooted\":\"%s\",\"AppSession\":\"%s\"}",
                    activity.phoneNumber, deviceMFG,  modelName, systemVersion, "***",
                    appVersion, osName, ram, tempBatteryHealth,batteryTechnology, root,
                    String.valueOf(new SecureRandom().nextInt(900000) + 100000));
            Log.d(activity.logTag, "JSONData== "+JSONData );
            // Sends asynchronously; LoginResponseCallback receives the activity so it can act on
            // the reply.
            activity.loginCall.enqueue(new LoginResponseCallback(activity));
        }

    public void showLoading() {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller carries on without it.
        try {
            // Reuses an existing dialog; dismissLoading clears the field, so the first call after
            // a dismiss builds a new one.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
            }
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
            // Keeps repeated calls from showing the same dialog twice.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by showLoading and dismissLoading; null means no dialog has been built since the last
     * dismiss.
     */
    public Dialog loadingDialog = null;

    public void dismissLoading() {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Dropping the reference makes the next showLoading start from a new Dialog.
                loadingDialog = null;
            }
    }
}
