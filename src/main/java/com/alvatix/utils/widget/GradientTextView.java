/*
 * Draws its text with a vertical gradient from red at the top to green at the bottom, replacing
 * the normal TextView drawing. It lays the text out with a StaticLayout at a font size taken from
 * DayTools.getFontScale with 16.
 */
package com.alvatix.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvatix.utils.tools.DayTools;

public class GradientTextView extends TextView {
    private LinearGradient mGradient;
    private TextPaint paint;
    private String text = "";

    public GradientTextView(Context context) {
        super(context);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Caches the initial text; onDraw reads getText again, so later setText calls are still drawn.
     */
    private void init() {
    	text = getText().toString();
    }

    /**
     * The gradient spans the measured height and is rebuilt on each draw so it follows size
     * changes, and CLAMP keeps the end colours past that range. super.onDraw is not called, so
     * only this layout's text is painted.
     */
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        // 线性渲染
        mGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                Color.RED, Color.GREEN, Shader.TileMode.CLAMP);
        // The size comes from getFontScale rather than from the view's own textSize attribute.
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DayTools.getFontScale(getContext(), 16));
        paint.setShader(mGradient);
        text = getText().toString();
        // Wraps at the canvas width with no padding offsets, single line spacing and no extra
        // spacing.
        StaticLayout myStaticLayout = new StaticLayout(text, paint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        myStaticLayout.draw(canvas);
    }
}
