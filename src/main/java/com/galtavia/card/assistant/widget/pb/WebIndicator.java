/*
 * Draws a thin bar in colorAccent whose width follows a 0–100 progress value. The view hides
 * itself once the value reaches 100.
 */
package com.galtavia.card.assistant.widget.pb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.galtavia.card.assistant.R;

/**
 * 网页顶部的加载进度线
 */
public class WebIndicator extends View {

    private final Paint paint = new Paint();
    /**
     * Last value given to setProgress; onDraw reads it to size the bar.
     */
    private int progress;

    public WebIndicator(Context context) {
        this(context, null);
    }

    public WebIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * 0-100，到 100 时隐藏
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Any value of 100 or more makes the view GONE, so a finished bar takes no layout space; a
        // later value below 100 shows it again.
        setVisibility(progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width scales with progress: at width 1080 and progress 40, the bar spans 1080 × 40 /
        // 100 = 432 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
