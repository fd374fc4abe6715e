/*
 * Draws a fixed bitmap resource, turned by an accumulating rotation matrix, with a line of
 * outlined text beside it. Callers drive it through setRotation, which adds to the matrix, stores
 * the text and requests a redraw. onDraw then paints both on top of whatever the base ImageView
 * draws.
 */
package com.alvatix.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvatix.rebate.R;
import com.alvatix.utils.tools.DayTools;

public class RotateImageView extends ImageView {
	private Paint paint;
	private Paint textPaint;
	private Bitmap bitmap;
	private Matrix matrix;
	private String text = "";
	/**
	 * Field initializers run after the ImageView constructor returns, so getContext() is already
	 * set here.
	 */
	private float textSize = DayTools.getFontScale(getContext(), 16);
	 private int bitmapwidth = DayTools.getScaleByDensity(getContext(), 23);
	 private int bitmapheigth = DayTools.getScaleByDensity(getContext(), 23);
	 private int startX = DayTools.getScaleByDensity(getContext(), 30);
	 private int startY = DayTools.getScaleByDensity(getContext(), 18);
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xffbfbfbf);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(1f);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pulltofresh_rotate);
		// The bitmap is resized to bitmapwidth by bitmapheigth, so the pivot in setRotation falls
		// at its centre.
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmapwidth, bitmapheigth,true);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 canvas.drawBitmap(bitmap, matrix, paint);
		 // startY is the text baseline, not its top.
		 canvas.drawText(text, startX, startY, textPaint);
	}
	/**
	 * Takes two arguments, so it overloads rather than overrides View.setRotation(float).
	 */
	public void setRotation(float degrees,String text){
		// postRotate adds to the existing matrix, so rotations accumulate: two calls with 90 leave
		// the image turned 180 degrees. Integer division truncates, so a width of 23 puts the
		// pivot at 11.
		matrix.postRotate(degrees, bitmapwidth/2,bitmapheigth/2);
		this.text=text;
		invalidate();
	}
}
