package com.dalbevio.merchant.volleywrapper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Posts the entity's JSON, gzipped when the server supports gzip (ScaledSOTimeoutHttpClientStack
 * adds the matching headers), and parses the answer, gunzipping it when it comes gzipped.
 */
public class GzipJSONRequest extends JsonObjectRequest {

	public GzipJSONRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	/**
	 * A timed-out request is failed at once instead of being sent again.
	 */
	public void setNoRetryOnTimeout() {
		setTimeoutRetries(0);
	}

	@Override
	public byte[] getBody() {
		byte[] body = super.getBody();
		if (body != null && VolleyWrapper.SUPPORT_GZIP()) {
			try {
				body = gzip(body);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	@Override
	protected JSONObject parseNetworkResponse(NetworkResponse response) throws VolleyError {
		return parseJson(unzipIfGzipped(response));
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		gos.write(data);
		gos.close();
		return bos.toByteArray();
	}

	/**
	 * The answer's body, gunzipped when its Content-Encoding is gzip. A broken gzip stream is a
	 * ParseError.
	 */
	static byte[] unzipIfGzipped(NetworkResponse response) throws ParseError {
		boolean gzipped = false;
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			if ("Content-Encoding".equalsIgnoreCase(header.getKey())
					&& "gzip".equalsIgnoreCase(header.getValue())) {
				gzipped = true;
			}
		}
		if (!gzipped) {
			return response.data;
		}
		try {
			InputStream is = new GZIPInputStream(new ByteArrayInputStream(response.data));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			for (int i; (i = is.read(buff)) > 0;) {
				bos.write(buff, 0, i);
			}
			is.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new ParseError(e);
		}
	}
}
