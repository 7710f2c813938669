/*
 * Draws a circular progress ring. An inner circle is inset from the edges by mDesiredWidth, and a
 * white arc starts at the top (-90 degrees) and grows clockwise by sweepAngle. Callers set the
 * step with setSweep, advance the arc with recalculateSweepAngle and then trigger a redraw
 * themselves; resetSweepAngle sets the arc back to zero. onMeasure writes the view size into
 * static fields that onDraw reads, so measuring must come before drawing. The size fields and the
 * accumulated angle are static, so every instance shares them.
 */
package com.prileren.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prileren.utils.AppUtils;
import com.prileren.utils.LogEvents;

public class MyProgressBar extends View {

	private Paint mPaintOuter = null;
	private Paint mPaintInner = null;
	/**
	 * Inset of the ring from the view edges. It is 0 until setDesiredWidth is called, and onDraw
	 * then falls back to 15.
	 */
	private float mDesiredWidth;
	private Paint mPaintArc;
	/**
	 * Static, so the most recently measured instance sets these sizes for every instance's onDraw.
	 */
	private static int measureWidthSpecsize = 0;
	private static int measureHeightSpecsize = 0;
	public static long startTime = 0;
	private float mSweep = 0;
	/**
	 * Accumulated arc angle in degrees. Being static, it grows across all instances until
	 * resetSweepAngle.
	 */
	private static float sweepAngle = 0;

	public MyProgressBar(Context context) {
		super(context);
		mPaintOuter = getPaint(Color.BLACK);
		mPaintInner = getPaint(Color.TRANSPARENT);
		mPaintArc = getPaint(Color.WHITE);
		mPaintArc.setStyle(Paint.Style.STROKE);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintOuter = getPaint(Color.TRANSPARENT);
		// The XML constructor draws a teal inner circle; the other constructors use black,
		// transparent or white.
		mPaintInner = getPaint(Color.rgb(0, 140, 140));
		mPaintArc = getPaint(Color.WHITE);
		mPaintArc.setStyle(Paint.Style.STROKE);
	}

	public MyProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaintOuter = getPaint(Color.BLACK);
		mPaintInner = getPaint(Color.WHITE);
		mPaintArc = getPaint(Color.WHITE);
		mPaintArc.setStyle(Paint.Style.STROKE);
	}

	public void resetSweepAngle() {
		sweepAngle = 0;
	}

	public void setSweep(Float iSweep) {
		mSweep = iSweep;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mwidth = measureWidth(widthMeasureSpec);
		int mheight = measureHeight(heightMeasureSpec);

		setMeasuredDimension(mwidth, mheight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Writing the fallback back into the field means later draws keep the 15 px inset without
		// checking again.
		mDesiredWidth = mDesiredWidth > 0 ? mDesiredWidth : 15;

		// Centre and radius come from integer halves of the stored size. For example, a 180x180
		// view with a 15 px inset gives centre (90,90) and radius 75.
		canvas.drawCircle(measureWidthSpecsize / 2, measureHeightSpecsize / 2,
				(measureWidthSpecsize / 2) - mDesiredWidth, mPaintInner);

		// The arc bounds use the same inset, so in a square view the arc lies on the circle:
		// 180-2*15 = 150 wide gives radius 75.
		RectF rectf = new RectF(mDesiredWidth, mDesiredWidth,
				measureWidthSpecsize - mDesiredWidth, measureHeightSpecsize
						- mDesiredWidth);

		float startAngle = -90;

		LogEvents.LogE("TAG", "Angle is" + System.currentTimeMillis()
				+ " ----------  --- " + sweepAngle);

		if (startTime != 0) {
			Path path = new Path();
			// forceMoveTo true starts a new contour at the arc's start point instead of joining it
			// to the path origin.
			path.arcTo(rectf, startAngle, sweepAngle, true);
			canvas.drawPath(path, mPaintArc);
		} else {
			Path path = new Path();
			path.arcTo(rectf, startAngle, sweepAngle, true);
			canvas.drawPath(path, mPaintArc);
		}

	}

	/**
	 * Adds the step to the shared angle and returns the new total. With mSweep 6, fifteen calls
	 * give 90, a quarter ring.
	 */
	public Float recalculateSweepAngle() {
		return sweepAngle += mSweep;
	}

	private static Paint getPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		return paint;
	}

	public int measureWidth(int width) {
		// The fallback of 180, or 140 on short screens, applies only in UNSPECIFIED mode.
		// SCREEN_HEIGHT is 0 before AppUtils.setDimension, so 140 is chosen then.
		int result = 180;

		if (AppUtils.SCREEN_HEIGHT < 480) {
			result = 140;
		}

		int measureSpecMode = MeasureSpec.getMode(width);

		// onDraw reads this value, not the returned result, so it takes the result in UNSPECIFIED
		// mode, where the spec's size can be 0.
		measureWidthSpecsize = MeasureSpec.getSize(width);

		// Both EXACTLY and AT_MOST take the full spec size, so with wrap_content the view fills
		// the space it is offered.
		if (measureSpecMode == MeasureSpec.EXACTLY) {
			result = measureWidthSpecsize;
		} else if (measureSpecMode == MeasureSpec.AT_MOST) {
			result = measureWidthSpecsize;
		}
		measureWidthSpecsize = result;

		return result;

	}

	public int measureHeight(int height) {
		int result = 180;

		if (AppUtils.SCREEN_HEIGHT < 480) {

			result = 140;
		}

		int measureSpecMode = MeasureSpec.getMode(height);
		measureHeightSpecsize = MeasureSpec.getSize(height);

		if (measureSpecMode == MeasureSpec.EXACTLY) {
			result = measureHeightSpecsize;
		} else if (measureSpecMode == MeasureSpec.AT_MOST) {
			result = measureHeightSpecsize;
		}
		measureHeightSpecsize = result;

		return result;
	}

	public void setDesiredWidth(int desiredWidth) {
		mDesiredWidth = desiredWidth;
		// Switching the inner paint to STROKE turns the filled disk into a ring. Both strokes are
		// 3 px wider than the inset, so 15 gives 18.
		mPaintInner.setStyle(Paint.Style.STROKE);
		mPaintInner.setStrokeWidth(desiredWidth + 3);
		mPaintArc.setStrokeWidth(mDesiredWidth + 3);
	}

}
