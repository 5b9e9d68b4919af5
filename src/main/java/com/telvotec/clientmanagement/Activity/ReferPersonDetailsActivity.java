/*
 * Shows a screen whose single button opens the reference form as a dialog. No listeners are
 * attached here to the form's fields or its button.
 */
package com.telvotec.clientmanagement.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.telvotec.clientmanagement.R;

public class ReferPersonDetailsActivity extends AppCompatActivity {

    public AppCompatButton addReferenceButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_person_details);
        addReferenceButton = findViewById(R.id.addRef_btn);

        addReferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddReferenceDialog(ReferPersonDetailsActivity.this);

            }
        });

    }

    /**
     * Inflates the same add_reference_pop_up layout the product screens use, but attaches no
     * submit listener. Outside touches do not close the dialog.
     */
    public static void showAddReferenceDialog(ReferPersonDetailsActivity referActivity){
        AlertDialog.Builder builder = new AlertDialog.Builder(referActivity);
        LayoutInflater inflater = referActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_reference_pop_up, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
