/*
 * Phone login screen. On each tap it trims the input and requires at least 10 characters. It then
 * starts a Retrofit call that checks whether the client exists and shows a non-cancelable loading
 * dialog. The response is handled by LoginPhoneCallback, which receives this activity and the
 * number.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.callbacks.LoginPhoneCallback;

public class LoginActivity extends AppCompatActivity {

    public EditText phoneInput;
    public AppCompatButton loginButton;
    public String phoneNumber = "";
    /**
     * Each valid tap replaces this with a new call.
     */
    public Call<ResponseBody> existingUserCall = null;
    public Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        phoneInput = findViewById(R.id.et_phoneNum);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneNumber = phoneInput.getText().toString().trim();
                Log.d("VerifyPhoneActivity==", "Number==" + phoneNumber);

                // Counts characters, not digits, so any trimmed input of length 10 or more passes.
                if (!phoneNumber.isEmpty() && phoneNumber.length() >= 10) {

                    String number = phoneNumber;

                    existingUserCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostCheckClient/").postToExistingUSerCheck(number);

                    // The dialog is reused across taps, but its setup is repeated on each tap; the
                    // isShowing guard prevents a second show.
                    if (loadingDialog == null) {
                        loadingDialog = new Dialog(LoginActivity.this);
                    }
                    loadingDialog.setCancelable(false);
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.setContentView(R.layout.loaging_layout);
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }

                    // enqueue runs the request asynchronously; the dialog stays up until something
                    // else dismisses it.
                    existingUserCall.enqueue(new LoginPhoneCallback(LoginActivity.this, number));

                } else {

                    Toast.makeText(getApplicationContext(), "Valid number is required", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }


}
