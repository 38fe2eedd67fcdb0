/*
 * Shows the disclaimer layout and holds no other logic.
 */
package com.seltatia.gasconverter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.seltatia.gasconverter.R;

public class DisclaimerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
    }
}
