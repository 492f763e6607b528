/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): sends a
 * JSONObject as the body and parses the answer into a JSONObject.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
	protected static final String PROTOCOL_CHARSET = "utf-8";

	private final String requestBody;

	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.requestBody = jsonRequest == null ? null : jsonRequest.toString();
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + PROTOCOL_CHARSET;
	}

	@Override
	public byte[] getBody() {
		try {
			return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected JSONObject parseNetworkResponse(NetworkResponse response) throws VolleyError {
		return parseJson(response.data);
	}

	/** Reads the bytes as UTF-8 JSON; anything else is a ParseError. */
	protected JSONObject parseJson(byte[] data) throws ParseError {
		try {
			return new JSONObject(new String(data, PROTOCOL_CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new ParseError(e);
		} catch (JSONException e) {
			throw new ParseError(e);
		}
	}
}
