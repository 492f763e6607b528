/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): loads
 * images through the queue into an ImageCache. Subclasses build the request in createImageRequest.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class ImageLoader {

	/** Bitmaps by cache key (the URL qualified by the requested size). */
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/**
	 * onResponse is called at once from get (isImmediate true, bitmap set only when cached), and
	 * again when the load finishes (isImmediate false).
	 */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	/** One caller's view of a load. */
	public class ImageContainer {
		private Bitmap bitmap;
		private final ImageListener listener;

		ImageContainer(Bitmap bitmap, ImageListener listener) {
			this.bitmap = bitmap;
			this.listener = listener;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	private final RequestQueue requestQueue;
	private final ImageCache cache;
	/** Waiting containers by cache key; loads of the same key through this loader share one request. */
	private final HashMap<String, List<ImageContainer>> inFlight = new HashMap<String, List<ImageContainer>>();

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		this.requestQueue = queue;
		this.cache = imageCache;
	}

	/**
	 * Main thread only. Answers from the cache when it holds the image for this URL and size,
	 * otherwise reports an empty immediate response and queues the request, which posts postData
	 * when it is not null.
	 */
	public ImageContainer get(String requestUrl, JSONObject postData, ImageListener listener, int maxWidth,
			int maxHeight) {
		String key = getCacheKey(requestUrl, maxWidth, maxHeight);
		Bitmap cached = cache.getBitmap(key);
		if (cached != null) {
			ImageContainer container = new ImageContainer(cached, listener);
			listener.onResponse(container, true);
			return container;
		}
		ImageContainer container = new ImageContainer(null, listener);
		listener.onResponse(container, true);
		List<ImageContainer> waiting = inFlight.get(key);
		if (waiting != null) {
			waiting.add(container);
			return container;
		}
		waiting = new ArrayList<ImageContainer>();
		waiting.add(container);
		inFlight.put(key, waiting);
		requestQueue.add(createImageRequest(requestUrl, postData, maxWidth, maxHeight, Bitmap.Config.RGB_565));
		return container;
	}

	/**
	 * Builds the request for an image. cacheKey is the image URL the size-qualified cache key is
	 * made from; postData is the JSON to post for it, or null.
	 */
	protected abstract ImageRequest createImageRequest(String cacheKey, JSONObject postData,
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig);

	/** Caches the bitmap and hands it to every load waiting for this URL and size. */
	protected Response.Listener<Bitmap> createDefaultSuccessListener(final String cacheKey,
			final int maxWidth, final int maxHeight) {
		return new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onResponse(null, response);
			}

			@Override
			public void onResponse(Request<Bitmap> request, Bitmap response) {
				String key = getCacheKey(cacheKey, maxWidth, maxHeight);
				cache.putBitmap(key, response);
				List<ImageContainer> waiting = inFlight.remove(key);
				if (waiting != null) {
					for (ImageContainer container : waiting) {
						container.bitmap = response;
						container.listener.onResponse(container, false);
					}
				}
			}
		};
	}

	/** Hands the error to every load waiting for this URL and size. */
	protected Response.ErrorListener createDefaultErrorListener(final String cacheKey,
			final int maxWidth, final int maxHeight) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorResponse(null, error);
			}

			@Override
			public void onErrorResponse(Request<?> request, VolleyError error) {
				List<ImageContainer> waiting = inFlight.remove(getCacheKey(cacheKey, maxWidth, maxHeight));
				if (waiting != null) {
					for (ImageContainer container : waiting) {
						container.listener.onErrorResponse(request, error);
					}
				}
			}
		};
	}

	private static String getCacheKey(String url, int maxWidth, int maxHeight) {
		return "#W" + maxWidth + "#H" + maxHeight + url;
	}
}
