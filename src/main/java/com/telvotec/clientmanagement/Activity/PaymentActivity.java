package com.telvotec.clientmanagement.Activity;

import android.os.Bundle;

import com.telvotec.clientmanagement.R;

import f.b.k.h_2;

/**
 * Only inflates activity_payment; it has no other behavior.
 */
public class PaymentActivity extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

}
