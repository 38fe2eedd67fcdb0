/*
 * Stand-in for the PixlUI widget library's TextView, which no registry here serves: a plain
 * android.widget.TextView that inflates from XML.
 */
package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
