/*
 * Shows a given drawable as a dialog over a transparent window background; it appears as soon as
 * it is constructed and closes on the first touch event delivered to the dialog.
 */
package com.garretro.gnews.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garretro.gnews.R;

public class TooltipDialog extends Dialog{

    public TooltipDialog(Context context, int resImage){
        super(context, android.R.style.Theme_Black_NoTitleBar);

        setContentView(R.layout.tooltip_layout);
        ImageView imageView = (ImageView)findViewById(R.id.tooltipImage);
        imageView.setImageResource(resImage);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Construction alone displays the dialog, so callers only create it.
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap anywhere to close dialog.
        this.dismiss();
        return super.onTouchEvent(event);
    }
}
