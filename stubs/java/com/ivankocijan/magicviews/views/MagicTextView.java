// Stand-in for MagicViews' MagicTextView: not the real library; a plain TextView.
package com.ivankocijan.magicviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    /**
     * A font set in the layout attributes is not applied in this stub, while MagicViews applies it
     * to the view.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
