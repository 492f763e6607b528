package com.dalbevio.merchant.volleywrapper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the entity's JSON (gzipped when the server supports gzip) and hands back the answer as
 * text, gunzipped when it comes gzipped.
 */
public class GZipStringRequest extends Request<String> {
	private final BaseRequestEntity entity;

	public GZipStringRequest(BaseRequestEntity entity, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.entity = entity;
	}

	/**
	 * The stack adds gzip headers only to JSON object requests, so this one sets its own.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		if (VolleyWrapper.SUPPORT_GZIP()) {
			headers.put("Accept-Encoding", "gzip");
			headers.put("Content-Encoding", "gzip");
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		try {
			byte[] body = entity.toJSONObject().toString().getBytes("utf-8");
			return VolleyWrapper.SUPPORT_GZIP() ? GzipJSONRequest.gzip(body) : body;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected String parseNetworkResponse(NetworkResponse response) throws VolleyError {
		try {
			return new String(GzipJSONRequest.unzipIfGzipped(response), "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new ParseError(e);
		}
	}
}
