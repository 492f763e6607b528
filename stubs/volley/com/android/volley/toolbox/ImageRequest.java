/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): fetches
 * an image and decodes it, scaled down to fit the given maximum size.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageRequest extends Request<Bitmap> {
	private final int maxWidth;
	private final int maxHeight;
	private final Bitmap.Config decodeConfig;

	/**
	 * A maxWidth or maxHeight of 0 leaves that side unbounded; the aspect ratio is kept.
	 */
	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.decodeConfig = decodeConfig;
	}

	@Override
	protected Bitmap parseNetworkResponse(NetworkResponse response) throws VolleyError {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = decodeConfig;
		Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
		if (bitmap == null) {
			throw new ParseError(new IllegalArgumentException("Not an image: " + getUrl()));
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double scale = 1.0;
		if (maxWidth > 0 && width > maxWidth) {
			scale = Math.min(scale, (double) maxWidth / width);
		}
		if (maxHeight > 0 && height > maxHeight) {
			scale = Math.min(scale, (double) maxHeight / height);
		}
		if (scale < 1.0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
					Math.max(1, (int) (height * scale)), true);
		}
		return bitmap;
	}
}
