/*
 * Only sets the payment layout; no views are bound and no listeners are set.
 */
package com.telvotec.clientmanagement.Activity;

import android.os.Bundle;

import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

}
