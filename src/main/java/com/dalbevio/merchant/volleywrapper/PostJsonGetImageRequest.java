/*
 * Fetches and decodes an image through ImageRequest's resizing, and chooses the HTTP method from
 * postData. getMethod and getBody both test postData for null, so a request without data is a
 * bodiless GET and one with data is a POST of the JSON text in UTF-8.
 */
package com.dalbevio.merchant.volleywrapper;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Gets an image: posts postData's JSON to the URL when there is any, otherwise a plain GET.
 */
public class PostJsonGetImageRequest extends ImageRequest {
	private final JSONObject postData;

	public PostJsonGetImageRequest(String url, JSONObject postData, Response.Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
		this.postData = postData;
	}

	@Override
	public int getMethod() {
		return null == postData ? Method.GET : Method.POST;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		try {
			// If encoding fails, the request is sent with no body instead of failing.
			return null == postData ? null : postData.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
