/*
 * A WebView that must be created by a DalbevioWebviewActivity, because both constructors cast the
 * context to it and later use it to show a permission dialog. setUrl is the entry point: it builds
 * the settings through WidgetSettings, installs the chrome client and a WidgetViewClient, and then
 * loads the URL only if it is http or https.
 */
package com.dalbevio.merchant.activity.webview;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

public class DalbevioWebview extends WebView {

	
	/**
	 * Hosting activity, used for the geolocation confirmation dialog and passed to the settings
	 * and the view client.
	 */
	private DalbevioWebviewActivity mActivity = null;		
	
    public boolean slideEnable = true;
   

     private WidgetSettings m_oWidgetSettings = null;
     
     private WebViewClient m_oWebViewClient = null;
     
	public DalbevioWebview(Context context) {
		super(context);
		// Throws ClassCastException if the view is inflated in any other kind of context.
		mActivity = (DalbevioWebviewActivity)context;
	}
	
	public DalbevioWebview(Context context, AttributeSet attrs){
		super(context, attrs);
		mActivity = (DalbevioWebviewActivity)context;
	}
	
	private void initSettings(){
   	 	m_oWidgetSettings = new WidgetSettings(mActivity, super.getSettings());
   	 	m_oWidgetSettings.setGeolocationEnabled(true);
   	 	File sdcardPath = Environment.getExternalStorageDirectory();  
		String filePath=sdcardPath.getAbsolutePath();  
		m_oWidgetSettings.setDatabasePath(filePath);
		m_oWidgetSettings.setDatabaseEnabled(true);
		super.setWebChromeClient(new WebChromeClient() {
			@Override
   			public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) { 
   				super.onGeolocationPermissionsShowPrompt(origin, callback);
   				// The user allows or refuses each request; the answer is not remembered.
   				mActivity.initConfirmDialog(2);
   				mActivity.setConfirmDialogLeftBtnOnClick(new View.OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						mActivity.dismissConfirmDialog();
   						callback.invoke(origin, true, false);
   					}
   				});
   				mActivity.setConfirmDialogRightBtnOnClick(new View.OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						mActivity.dismissConfirmDialog();
   						callback.invoke(origin, false, false);
   					}
   				});
   				mActivity.showConfirmDialog(origin + " 请求获取您的位置", "允许");
   			}
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,long estimatedSize, 
					long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater) {				
				// Grants twice the size the page asked for, so a 5 MB estimate raises the quota to
				// 10 MB.
				quotaUpdater.updateQuota(estimatedSize*2);
			}
		});   	 	

		Context oContext = getContext();
		if( oContext == null )
			return;
		
		// The app-private directory holds the geolocation database; the second lookup below points
		// the general database path at the same directory, replacing the external-storage path set
		// above.
		File oFile = oContext.getDir("geolocation", Context.MODE_PRIVATE);
		if( oFile != null ) {
			String sPath = oFile.getPath();
			if( m_oWidgetSettings != null && sPath != null && sPath.length() > 0 ) {
				m_oWidgetSettings.setGeolocationDatabasePath(sPath);
				m_oWidgetSettings.setGeolocationEnabled(true);
			}
		}
		oFile = oContext.getDir("geolocation", Context.MODE_PRIVATE);
		if( oFile != null ) {
			String sPath = oFile.getPath();
			if( m_oWidgetSettings != null && sPath != null && sPath.length() > 0 ) {
				m_oWidgetSettings.setDatabasePath(sPath);
				m_oWidgetSettings.setDatabaseEnabled(true);
			}
		}
		
	}
	
	public void setUrl (String sUrl)
	{
		// Each call rebuilds the settings, the chrome client and the view client before loading.
		initSettings();
		
		m_oWebViewClient = new WidgetViewClient(mActivity, this);
		super.setWebViewClient(m_oWebViewClient);
		
		super.setScrollBarStyle(4);
		
		// only URLs starting with "http:" or "https:" are loaded
		boolean bIsHttp = false;
		if( sUrl != null && sUrl.length() >= 5 && sUrl.substring(0, 5).compareToIgnoreCase("http:") == 0 ) {
			bIsHttp = true;
		}
		if( sUrl != null && sUrl.length() >= 6 && sUrl.substring(0, 6).compareToIgnoreCase("https:") == 0 ) {
			bIsHttp = true;
		}

		if( bIsHttp )
			super.loadUrl(sUrl);
	}
	
	@Override
	public void destroy() {	
		super.destroy();
	}
}
