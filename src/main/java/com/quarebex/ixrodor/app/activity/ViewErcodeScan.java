/*
 * Draws a square viewfinder overlay over the camera preview: onDraw works out a centred frame from
 * the view's current size, shades the four bands around it, outlines it and plots the latest
 * points. Points arrive through addPossibleResultPoint on any thread, and that method and onDraw
 * share one list under its own lock.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ixrodor.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：dims everything outside the scan frame, draws the frame and the possible result points
 * that the decoder reports.
 */
public final class ViewErcodeScan extends View {
	/**
	 * Cap on kept points: the 21st add drops the oldest, so the list never holds more than 20.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ViewErcodeScan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** May be called from the decoding thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The frame side is 3/5 of the shorter edge. For 1080×1920 the side is 648, and the frame
		// runs from (216, 636) to (864, 1284).
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getResources().getColor(R.color.viewfinder_frame));
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.possible_result_points));
		// Uses the same lock as addPossibleResultPoint, so the list cannot change while this loop
		// walks it.
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(point.getX(), point.getY(), 6, paint);
			}
		}
	}
}
