// Stand-in for HashtagView: not the real library. Lays out one clickable tag per item, wrapping to
// new rows, and hands the tapped item to the tag click listeners.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setData call replaces all tags. onMeasure and onLayout walk the visible children in the
 * same order, starting a new row when a tag would pass the right edge, with one fixed gap between
 * tags and between rows.
 */
public class HashtagView extends ViewGroup {

    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    public interface TagsClickListener {
        void onItemClicked(Object item);
    }

    private final List<TagsClickListener> clickListeners = new ArrayList<>();
    private final int spacing;

    public HashtagView(Context context) {
        this(context, null);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library reads tag styling from XML attributes; this stub reads none from attrs and
        // uses a fixed 6 dp gap and a fixed tag look.
        spacing = dp(6);
    }

    public <T> void setData(List<T> list, DataTransform<T> transform) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (final T item : list) {
            TextView tag = new TextView(getContext());
            tag.setText(transform.prepare(item));
            tag.setTextColor(Color.WHITE);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.rgb(0x42, 0x85, 0xF4));
            background.setCornerRadius(dp(16));
            tag.setBackground(background);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TagsClickListener listener : new ArrayList<>(clickListeners)) {
                        listener.onItemClicked(item);
                    }
                }
            });
            addView(tag);
        }
    }

    public void addOnTagClickListener(TagsClickListener listener) {
        clickListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int limit = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > limit) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            widest = Math.max(widest, x + w);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int limit = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > limit) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
