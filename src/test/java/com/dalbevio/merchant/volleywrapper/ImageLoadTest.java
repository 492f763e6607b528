/*
 * Both tests run VolleyWrapper on Robolectric's main looper. The first starts a local
 * BackendServer, asks SplashActivity to load a logo into a fresh ImageView, and polls until that
 * view's drawable changes; it then stops the server and loads the logo again. The second swaps
 * VolleyWrapper's shared request queue for one that only records added requests, and puts the
 * shared one back afterwards.
 */
package com.dalbevio.merchant.volleywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalbevio.merchant.activity.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import standin.BackendServer;

/**
 * A logo loads from the image service into its view, and a second load of it is served from the
 * cache with the server gone. An image asked for with post data is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

	@Test
	public void logoLoadsAndIsCached() throws Exception {
		BackendServer backend = new BackendServer(BackendServer.PORT);
		backend.start();
		String url = "http://127.0.0.1:" + BackendServer.PORT + "/images/logo-cache-test.png"; // a URL no other test loads
		SplashActivity screen;
		ImageView first;
		try {
			screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			first = new ImageView(screen);
			screen.getMerchantOrStoreLogo(url, first);
			Drawable placeholder = first.getDrawable();
			// Up to 200 polls of 50 ms, about 10 s. Each idle runs the response Volley delivers on
			// the main thread, and the loop ends once the drawable differs from the one set right
			// after the call.
			for (int i = 0; i < 200 && first.getDrawable() == placeholder; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Stopped before the second load, so that load can only be answered from the cache.
			backend.stop();
		}
		Bitmap loaded = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertNotNull(loaded);

		ImageView second = new ImageView(screen);
		screen.getMerchantOrStoreLogo(url, second);
		// The very same Bitmap object is required, checked with no looper idling, so the second
		// load must set it from memory during the call itself.
		assertSame(loaded, ((BitmapDrawable) second.getDrawable()).getBitmap());
	}

	@Test
	public void postDataIsPostedForTheImage() throws Exception {
		final List<Request<?>> queued = new ArrayList<Request<?>>();
		RequestQueue shared = VolleyWrapper.getRequestQueue();
		// This queue is never started and its add only records the request, so nothing reaches the
		// network and the built request can be inspected.
		VolleyWrapper.initQueue(new RequestQueue(null) {
			@Override
			public <T> Request<T> add(Request<T> request) {
				queued.add(request);
				return request;
			}
		});
		JSONObject postData = new JSONObject().put("productId", 501);
		try {
			VolleyWrapper.getImage("http://127.0.0.1:" + BackendServer.PORT + "/images/post-data-test.png", postData,
					new ImageView(RuntimeEnvironment.getApplication()), 0, 0, 64, 64);
		} finally {
			// Restored in finally so later tests get the shared queue back even if getImage
			// throws.
			VolleyWrapper.initQueue(shared);
		}
		assertEquals(Request.Method.POST, queued.get(0).getMethod());
		// The request body, read as UTF-8, must be exactly postData's JSON text.
		assertEquals(postData.toString(), new String(queued.get(0).getBody(), "utf-8"));
	}
}
