/*
 * Sends a bitmap as a POST body and turns the reply into a JSONObject. getBody compresses the held
 * bitmap to JPEG at quality 90 each time Volley asks for the body. parseNetworkResponse reuses
 * GzipJSONRequest.unzipIfGzipped, so a gzipped reply is gunzipped before it is decoded as UTF-8
 * text.
 */
package com.dalbevio.merchant.volleywrapper;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a bitmap as a JPEG body and parses the JSON answer.
 */
public class PostImageRequest extends Request<JSONObject> {
	private final Bitmap image;

	public PostImageRequest(String url, Bitmap image, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.image = image;
	}

	@Override
	public String getBodyContentType() {
		return "image/jpeg";
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The bitmap is compressed on each call, so the body reflects the bitmap as it is when the
		// request is sent, not as it was when the request was built.
		image.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		return bos.toByteArray();
	}

	@Override
	protected JSONObject parseNetworkResponse(NetworkResponse response) throws VolleyError {
		try {
			// A bad charset and malformed JSON both become ParseError, so the error listener
			// receives them. A broken gzip stream is already turned into a ParseError by
			// unzipIfGzipped.
			return new JSONObject(new String(GzipJSONRequest.unzipIfGzipped(response), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new ParseError(e);
		} catch (JSONException e) {
			throw new ParseError(e);
		}
	}
}
