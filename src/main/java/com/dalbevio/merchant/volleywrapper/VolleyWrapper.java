/*
 * Static entry point that sends requests through one shared RequestQueue. Callers set the queue
 * once with initQueue, then build JSON, string and image requests on it. JSON and string requests
 * take their URL from a request entity, adding its interface and action as path segments to its
 * base URL. Each image call creates a fresh PostJsonGetImageLoader, backed by an L2ImageCache made
 * from the view's Context, with a listener that updates the given ImageView.
 */
package com.dalbevio.merchant.volleywrapper;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;

import org.json.JSONObject;

public class VolleyWrapper {
	/**
	 * Null until initQueue runs. The JSON and string methods throw when it is still null, while
	 * postImage and getImage use it directly.
	 */
	private static RequestQueue httpQueue;
	
	public static final boolean SUPPORT_GZIP() {
		return  PropertyHelper.isSupportGzip();
	}
	
	public static final void initQueue(RequestQueue queue) {
		httpQueue = queue;
	}
	
	public static final RequestQueue getRequestQueue() {
		return httpQueue;
	}
	
	/**
	 * Adds the request to the shared queue, so initQueue must have been called first.
	 */
	public static void postImage(PostImageRequest request) {
		httpQueue.add(request);
	}
	
	public static ImageLoader.ImageContainer getImage(String requestUrl, JSONObject postData,
			ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
		RequestQueue queue = getRequestQueue();
		// A new loader and cache instance are created on every call. A maxWidth or maxHeight of 0
		// leaves that dimension unbounded in Volley's image decoding.
		PostJsonGetImageLoader loader = new PostJsonGetImageLoader(queue, L2ImageCache.createDefaultInstance(imageView.getContext()));
		return loader.getImage(requestUrl, postData, 
				PostJsonGetImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId), maxWidth, maxHeight);
	}
	
	public static ImageLoader.ImageContainer getImage(String requestUrl, JSONObject postData,
			ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
		RequestQueue queue = getRequestQueue();
		PostJsonGetImageLoader loader = new PostJsonGetImageLoader(queue, L2ImageCache.createDefaultInstance(imageView.getContext()));
		return loader.getImage(requestUrl, postData, 
				PostJsonGetImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId, scaleType), maxWidth, maxHeight);
	}
	
	public static Request<?> getJson(BaseRequestEntity entity, 
			 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Always sends a POST with retry allowed. The overload with noRetry lets the caller turn
		// off retry on timeout.
		return getJson(getRequestQueue(), Request.Method.POST, entity.getBaseUrl(), entity, listener, errorListener, false);
	}
	
	public static Request<?> getJson(BaseRequestEntity entity, 
			 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean noRetry) {
		return getJson(getRequestQueue(), Request.Method.POST, entity.getBaseUrl(), entity, listener, errorListener, noRetry);
	}
	
	private static Request<?> getJson(RequestQueue queue, int method, String baseUrl, BaseRequestEntity entity, 
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean noRetry) {
		if(null == queue) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		Uri uri = Uri.parse(baseUrl);
		Uri.Builder builder = uri.buildUpon();
		builder.appendPath(entity.getInterface());
		builder.appendPath(entity.getAction());
		
		// The entity's JSON form becomes the request body.
		GzipJSONRequest jsonRequest = new GzipJSONRequest(method, builder.build().toString(),entity.toJSONObject(), listener, errorListener);
		
		if(noRetry) {
			jsonRequest.setNoRetryOnTimeout();
		}
		
		// Logs the method and the full URL at error level, building the URL a second time just for
		// the log.
		Log.e("HTTP", "getJson method = " + method);
		Log.e("HTTP", "getJson builder = " + builder.build().toString());
		return queue.add(jsonRequest);
	}
	
	public static Request<?> getString(BaseRequestEntity entity, Response.Listener<String> listener, Response.ErrorListener errorListener){
		RequestQueue queue = getRequestQueue();
		if(null == queue) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		String baseUrl = entity.getBaseUrl();
		Uri uri = Uri.parse(baseUrl);
		Uri.Builder builder = uri.buildUpon();
		builder.appendPath(entity.getInterface());
		builder.appendPath(entity.getAction());
		
		// Unlike getJson, this method chooses no HTTP method; the entity and the built URL are
		// passed to GZipStringRequest as they are.
		Request<?> stringRequest = new GZipStringRequest(entity, builder.build().toString(), listener, errorListener);
		return queue.add(stringRequest);
	}
}
