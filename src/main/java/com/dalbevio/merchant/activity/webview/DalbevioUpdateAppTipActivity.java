/*
 * Web page activity variant whose title bar shows a close icon instead of the back icon and hides
 * the right button; both the close button and the system back key finish it with RESULT_OK.
 */
package com.dalbevio.merchant.activity.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.view.Title;

public class DalbevioUpdateAppTipActivity extends DalbevioWebviewActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int getRootLayoutId(){
		return R.id.run_widget_view;
	}
	
	@Override
	protected void handleTitleInflated(Title title){
		// Runs the parent setup first so that the icon and listener set below replace the parent's
		// back icon.
		super.handleTitleInflated(title);	
		title.setLButtonDrawableResoure(R.drawable.close_icon);
		title.setRButtonVisibility(View.GONE);
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
