/*
 * Draws a text view's left drawable and its text as one block centred horizontally. It does this
 * by shifting the canvas before the normal text drawing, and leaves the view unchanged when there
 * is no left drawable.
 */
package com.zalvotia.box.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableLeftCenterTextView extends AppCompatTextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 of `getCompoundDrawables` is the left drawable.
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                final float textWidth = getPaint().measureText(getText().toString());
                // For example, a 24px icon, 100px of text and 8px padding give 132px; in a
                // 300px-wide view the canvas moves right by (300 − 132) / 2 = 84px.
                float tarWidth = drawableLeft.getIntrinsicWidth() + textWidth + getCompoundDrawablePadding();
                canvas.translate((getWidth() - tarWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
