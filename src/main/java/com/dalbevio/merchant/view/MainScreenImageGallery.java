/*
 * Gallery that turns every fling into a single DPAD key press, so one swipe moves one item.
 * onFling takes the direction from the touch points when both are present, otherwise from the
 * horizontal velocity, and then consumes the gesture. Long presses are dropped, and each key press
 * is logged.
 */
package com.dalbevio.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义Gallery容器，每次滑动只切换一张图片
 * 
 * 
 */
public class MainScreenImageGallery extends Gallery {

	private static final String TAG = "MainScreenAdvGallery";
	private static final boolean LOG = true;

	public MainScreenImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = -1;
		
		if(e1 != null && e2 != null) {
			// Example: a fling from x 100 to x 300 moves right and gives DPAD_LEFT; equal x values
			// give DPAD_RIGHT.
			if(isScrollingLeftWithAction(e1, e2)) {
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			
			onKeyDown(keyCode, null); 
		} else {
			if(isScrollingLeft(velocityX, velocityY)) {
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			
			onKeyDown(keyCode, null);
		}
		// Returning true without calling super.onFling keeps the Gallery from scrolling by the
		// fling's speed.
		return true;
	}

	/**
	 * Without touch points, direction comes from the sign of the horizontal velocity, as with
	 * touch points: a fling to the right maps to DPAD_LEFT.
	 */
	private boolean isScrollingLeft(float x, float y) {
		return x > 0;
	}
	
	private boolean isScrollingLeftWithAction(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 屏蔽长按手势，不调用super.onLongPress(e);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(LOG) {
			Log.d(TAG, "onKeyDown Debug|keyCode="+keyCode+",event="+event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
