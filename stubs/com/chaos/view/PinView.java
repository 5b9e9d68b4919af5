// Stand-in written for this project (com.chaos.view:pinview is not served): the code-entry field,
// a plain edit text.
package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Draws no pin boxes, unlike the library's.
 */
public class PinView extends AppCompatEditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
