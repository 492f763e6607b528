/*
 * Button for requesting a verification code that locks itself for a countdown after a click.
 * startTiming disables clicks, turns the button gray with black text, keeps the screen on and
 * records endTime. The static handler then ticks once a second, showing the whole seconds left.
 * Once under one second remains, it restores clicks, colours, background and label. The handler
 * holds the button only weakly, so pending ticks do not keep a discarded button alive.
 */
package com.dalbevio.merchant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalbevio.merchant.R;

import java.lang.ref.WeakReference;

public class TimeoutButton extends Button {
	
	private static final int MSG_TIMING = 0;
	
	private TimeoutButtonHandler handler;
	/**
	 * The restored text colour is always this white, never read back from the button's own text
	 * colour.
	 */
	private int origTextColor = Color.WHITE;
	private int blackTextColor = Color.BLACK;
	private Drawable origButtonBg;
	private Drawable grayDrawable;
	private long endTime;
	
	public TimeoutButton(Context context) {
		this(context, null);
	}

	public TimeoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeoutButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		origButtonBg = context.getResources().getDrawable(R.drawable.login_button);
		grayDrawable = new ColorDrawable(getResources().getColor(R.color.getcodebuttongray));
	}
	
	private int DEFAULT_TIMEOUT = 120;

	public void startTiming() {
		startTiming(DEFAULT_TIMEOUT);
	}

	@SuppressLint("NewApi")
	protected void startTiming(int seconds) {
		if (seconds > 0) {
			setKeepScreenOn(true);
			// Created on first use on the calling thread's Looper, so that thread needs one.
			if (handler == null) {
				handler = new TimeoutButtonHandler(this);
			}
			// seconds * 1000 is int arithmetic, exact for seconds up to 2,147,483; the default of
			// 120 gives 120,000 ms.
			endTime = System.currentTimeMillis() + seconds * 1000;
			handler.sendEmptyMessageDelayed(MSG_TIMING, 0);
			this.setClickable(false);
			this.setTextColor(blackTextColor);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(grayDrawable);
			} else {
				setBackgroundDrawable(grayDrawable);
			}
		}
	}
	
	@Override
	public boolean performClick() {
		if (isClickable()) { 
			this.startTiming(DEFAULT_TIMEOUT);
			return super.performClick();
		} else {
			// During the countdown a click is swallowed: no listener runs and no new countdown
			// starts.
			return true;	// 既然点了，直接做处理，不往下面上报了
		}
	}

	static class TimeoutButtonHandler extends Handler {

		private WeakReference<TimeoutButton> button;

		public TimeoutButtonHandler(TimeoutButton btn) {
			button = new WeakReference<TimeoutButton>(btn);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if(button == null||button.get() == null) {
				
				return;
			}

			switch (msg.what) {
			case MSG_TIMING:
				long left = button.get().endTime - System.currentTimeMillis();
				// Example: 119,400 ms left shows 119; once fewer than 1,000 ms remain, the button
				// unlocks instead of showing 0.
				if (left < 1000) {
					button.get().setClickable(true);
					button.get().setTextColor(button.get().origTextColor);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						button.get().setBackground(button.get().origButtonBg);
					} else {
						button.get().setBackgroundDrawable(button.get().origButtonBg);
					}
					button.get().setText("获取验证码");
					button.get().setKeepScreenOn(false);
					removeMessages(MSG_TIMING);
				} else {
					sendEmptyMessageDelayed(MSG_TIMING, 1000);
					button.get().setText(String.valueOf(left / 1000) + "秒后重新获取");
				}
				break;
			default:
			}
		}
	}
}
