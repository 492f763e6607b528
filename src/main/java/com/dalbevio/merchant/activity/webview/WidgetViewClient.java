package com.dalbevio.merchant.activity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's http links inside the DalbevioWebview of the given activity.
 */
public class WidgetViewClient extends WebViewClient {

	private DalbevioWebview mWebview = null;

	public WidgetViewClient(DalbevioWebviewActivity activity, DalbevioWebview webview) {
		mWebview = webview;
	}

	/**
	 * http links open in the same DalbevioWebview; other links are left to the default handling.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.length() >= 5 && url.substring(0, 5).compareToIgnoreCase("http:") == 0) {
			mWebview.loadUrl(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
