/*
 * Stand-in for the PixlUI widget library's Button, which no registry here serves: a plain
 * android.widget.Button that inflates from XML.
 */
package com.neopixl.pixlui.components.button;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
