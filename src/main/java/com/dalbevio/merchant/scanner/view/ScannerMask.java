/*
 * Overlay layout that, once attached to a window, sweeps its child with id laser downward again
 * and again as a scan line.
 */
package com.dalbevio.merchant.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dalbevio.merchant.R;

public class ScannerMask extends RelativeLayout {

	private View laserView;

	public ScannerMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScannerMask(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScannerMask(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The layout must contain a view with id laser, or startAnimation below fails on null.
		laserView = findViewById(R.id.laser);
		// The Y position moves from one of its own heights above its laid-out place to one below.
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f);
		ta.setDuration(3000);
		ta.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// The sweep uses the first third of the 3000 ms and then rests at the end: input
				// 0.2 gives 0.6, and any input past 0.3333 gives 1, so about one second is spent
				// moving and two holding.
				return input <= 0.3333f ? input * 3 : 1;
			}
		});
		ta.setRepeatMode(Animation.RESTART);
		ta.setRepeatCount(Integer.MAX_VALUE);
		laserView.startAnimation(ta);
	}
	
}
