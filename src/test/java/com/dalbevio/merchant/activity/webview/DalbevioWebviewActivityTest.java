/*
 * Opens DalbevioWebviewActivity with a title and a loadUrl extra and inspects its WebView through
 * Robolectric's shadow, which records the last URL loaded and the clients the activity installed.
 * The tests check which schemes are loaded, that shouldOverrideUrlLoading reloads http links in
 * the same view, and that a page's location request is answered through the app's dialog.
 */
package com.dalbevio.merchant.activity.webview;

import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalbevio.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen loads http and https pages only, and keeps http links in its own view.
 */
@RunWith(RobolectricTestRunner.class)
public class DalbevioWebviewActivityTest {

	/**
	 * Builds the activity from an explicit intent, runs it through setup and returns the view with
	 * id widget_view cast to WebView.
	 */
	private WebView open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbevioWebviewActivity.class)
				.putExtra("WebViewTitle", "帮助").putExtra("loadUrl", url);
		return (WebView) Robolectric.buildActivity(DalbevioWebviewActivity.class, intent).setup().get()
				.findViewById(R.id.widget_view);
	}

	@Test
	public void loadsHttpAndKeepsHttpLinksInTheSameView() {
		WebView web = open("http://127.0.0.1:18080/help.html");
		assertEquals("http://127.0.0.1:18080/help.html", shadowOf(web).getLastLoadedUrl());

		// A return of true means the client handled the link itself; the shadow then shows that it
		// loaded the link in the same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/next.html"));
		assertEquals("http://127.0.0.1:18080/next.html", shadowOf(web).getLastLoadedUrl());

		assertEquals("https://127.0.0.1/help.html", shadowOf(open("https://127.0.0.1/help.html")).getLastLoadedUrl());
	}

	@Test
	public void otherSchemesAreNotLoaded() {
		// A file URL leaves the view with no loaded URL at all.
		assertNull(shadowOf(open("file:///sdcard/help.html")).getLastLoadedUrl());
	}

	@Test
	public void pageGetsTheLocationOnlyWhenTheUserAllowsIt() {
		WebChromeClient chrome = shadowOf(open("http://127.0.0.1:18080/map.html")).getWebChromeClient();
		final List<Boolean> answers = new ArrayList<Boolean>();
		// Records allow && !retain, so a true entry means the origin was allowed without the
		// permission being retained.
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow && !retain);
		chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", callback);
		// No answer is given until one of the dialog's buttons is pressed; right_btn answers false
		// and left_btn true, as the recorded list shows.
		assertTrue(answers.isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", callback);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		assertEquals(Arrays.asList(false, true), answers);
	}
}
