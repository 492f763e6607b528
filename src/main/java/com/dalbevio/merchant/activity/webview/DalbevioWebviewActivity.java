/*
 * Hosts a DalbevioWebview and drives it from the starting intent: the loadUrl extra is passed to
 * setUrl, and the WebViewTitle extra sets the title bar text. Destroying the activity also clears
 * and destroys the web view.
 */
package com.dalbevio.merchant.activity.webview;

import android.os.Bundle;
import android.view.View;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.BaseActivity;
import com.dalbevio.merchant.view.Title;

public class DalbevioWebviewActivity extends BaseActivity{
	
	private DalbevioWebview mWebview			  	= null;
	private Title        mTitle					= null;
	private String 		 mTitleText				= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_widget_layout);

		// The lookup must follow setContentView, because the view exists only once the layout is
		// inflated.
		mWebview = (DalbevioWebview) findViewById(R.id.widget_view);
		mTitleText = getIntent().getStringExtra("WebViewTitle");
		String url = getIntent().getStringExtra("loadUrl");
		if(url!=null){
			mWebview.setUrl(url);
		}

		// mTitle is set only by handleTitleInflated; if that has not run yet, the whole title
		// setup is skipped.
		if(mTitle != null){
			mTitle.setTitleName(mTitleText);
			if("帮助中心".equals(mTitleText)){
				mTitle.setLButtonVisibility(View.GONE);
				mTitle.setLMutilButtonText("我的");
			}
			mTitle.setLButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mWebview != null ) {
			mWebview.clearView();
			mWebview.destroy();
		}
	}

	@Override
	public int getRootLayoutId(){
		return R.id.run_widget_view;
	}
	
	@Override
	protected void handleTitleInflated(Title title){
		mTitle = title;
		mTitle.setLButtonDrawableResoure(R.drawable.back_vector);
		mTitle.setRButtonVisibility(View.GONE);
	}
}
