package com.lorrevel.androidstudiocommon.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchSimulator {

	/**
	 * Simulate clicking on view.
	 *
	 * @param v View to click.
	 */
	public static void clickCenter(View v) {
        // Integer division; a width of 101 gives x = 50.
        dispatchTap(v, v.getWidth() / 2, v.getHeight() / 2);
	}

	/**
	 * Simulate tap on View.
	 *
	 * @param v View to tap.
	 * @param x X coordinate of the tap.
	 * @param y Y coordinate of the tap.
	 */
	public static void dispatchTap(View v, float x, float y) {
		//Dispatch touch event to view
		long downTime = SystemClock.uptimeMillis();
		// Both events share downTime so the view treats them as one gesture. Meta state 0 means no
		// modifier keys.
		v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}
}
