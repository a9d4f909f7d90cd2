// Stand-in for the LabelView library's LabelTextView: a plain TextView.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
