package com.dratavia.ptgame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Shows one text field that takes focus, so the soft keyboard comes up and the window, declared
 * adjustResize|stateVisible in the manifest, adjusts to it.
 */
public class PTKeyboardAdjust extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        setContentView(input);
        input.requestFocus();
    }
}
