/*
 * Shows a given view as a separate application panel window through a WindowManager. One of the
 * public createPopupDialog overloads must run first. Each builds translucent layout params that
 * dim what lies behind, then hands them and the view to the private overload, which stores them.
 * show and hide then add or remove the view and track whether it is shown, printing any exception
 * instead of throwing it.
 */
package com.dalbevio.merchant.view;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;

/**
 * 自定义浮出窗
 * 
 * 
 */
public class PopupDialog {

	private WindowManager mWm = null;
	private WindowManager.LayoutParams mLp = null;
	private View mPopupDialog = null;
	private boolean mShowStatus = false;
	
	public void createPopupDialog(WindowManager wm, View popupDialog, int viewWidth, int viewHeight, int xpos, int ypos) {
		// Gravity CENTER is set later, so xpos and ypos act as offsets from the centre of the
		// screen.
		LayoutParams lp = new LayoutParams(
				viewWidth,
				viewHeight,
				xpos, ypos,
				LayoutParams.TYPE_APPLICATION_PANEL,
				LayoutParams.FLAG_DIM_BEHIND | LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				PixelFormat.TRANSLUCENT);
		createPopupDialog(wm, popupDialog, lp);
	}
	
	public void createPopupDialog(WindowManager wm, View popupDialog, int viewWidth, int viewHeight) {
		LayoutParams lp = new LayoutParams(
				viewWidth,
				viewHeight,
				0, 0,
				LayoutParams.TYPE_APPLICATION_PANEL,
				LayoutParams.FLAG_DIM_BEHIND | LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				PixelFormat.TRANSLUCENT);
		createPopupDialog(wm, popupDialog, lp);
	}
	
	public void createPopupDialog(WindowManager wm, View popupDialog) {
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT,
				0, 0,
				LayoutParams.TYPE_APPLICATION_PANEL,
				LayoutParams.FLAG_DIM_BEHIND | LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				PixelFormat.TRANSLUCENT);
		createPopupDialog(wm, popupDialog, lp);
	}
	
	private void createPopupDialog(WindowManager wm, View popupDialog, LayoutParams lp) {
		mWm = wm;
		mLp = lp;
		// Combined with FLAG_DIM_BEHIND, this dims the content behind the panel by half.
		mLp.dimAmount = 0.5f;
		mLp.gravity = Gravity.CENTER;
		mPopupDialog = popupDialog;
	}
	
	public void show() {
		try {
			// The status is set after addView, so it stays false if addView throws.
			mWm.addView(mPopupDialog, mLp);
			mShowStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show(Animation anim) {
		try {
			// Showing twice makes addView throw, which is caught here; the status stays true.
			mWm.addView(mPopupDialog, mLp);
			mShowStatus = true;
			if (anim != null) {
				mPopupDialog.setAnimation(anim);
				anim.startNow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void hide() {
		try {
			// Cleared before removeView, so the status reads hidden even if the removal throws.
			mShowStatus = false;
			mWm.removeView(mPopupDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void hide(Animation anim) {
		try {
			mShowStatus = false;
			if (anim != null) {
				mPopupDialog.setAnimation(anim);
				anim.startNow();
			}
			mWm.removeView(mPopupDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isShow() {
		return mShowStatus;
	}
	
	public WindowManager getWM() {
		return mWm;
	}

	/**
	 * 设置给浮窗，用于控制是否接收浮窗外部的触摸事件
	 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		// Does nothing before a create call. The change lands only in mLp and takes effect at the
		// next show, since no layout update is made here; the flag makes the window receive
		// ACTION_OUTSIDE events for touches outside it.
		if (mLp != null) {
			if (cancel) {
				mLp.flags |= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			} else {
				mLp.flags &= (~LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			}
		}
	}
}
