/*
 * A text view that paints its own rounded background before its text. setState and setProgress
 * only store a value and invalidate, and onDraw then chooses between a solid fill and a track with
 * a partial fill. The text colour follows the state, while the fill colour is read once from
 * resources in the constructor.
 */
package com.zalvotia.box.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;

/**
 * Install / download / open button. State 0 install, 1 downloading, 2 paused, 3 open. While
 * downloading or paused the progress (0-100) is drawn as a bar behind the text.
 */
public class ProgressButton extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int mainColor;
    private int state;
    private float progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainColor = ContextCompat.getColor(context, R.color.color_14C5CD);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setState(0);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setState(int state) {
        this.state = state;
        // Dark text stays readable over both the track and the filled part.
        setTextColor(isLoading() ? Color.DKGRAY : Color.WHITE);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private boolean isLoading() {
        return state == 1 || state == 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes the ends fully round: a 40 px tall button
        // gets radius 20.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (isLoading()) {
            // Light track, then the filled part clipped to the progress.
            paint.setColor(mainColor & 0x33FFFFFF);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.save();
            // Progress is a percentage of the width: 40 on a 200 px button clips at 80 px. Above
            // 100 the clip goes past the edge and the bar is full.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        } else {
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Called last so the text is drawn on top of the background.
        super.onDraw(canvas);
    }
}
