/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): one
 * HTTP request, its callbacks, and the sequence and elapsed time the app logs.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

	/** HTTP methods a request can use. */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;
	/** Set by the queue when the request is added. */
	private int sequence;
	private long startTime;
	private long elapsedTime;
	/** How often a timed-out request is sent again. */
	private int timeoutRetries = 1;

	public Request(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Milliseconds from adding the request to the queue until its answer or failure arrived.
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}

	protected void setTimeoutRetries(int retries) {
		this.timeoutRetries = retries;
	}

	int getTimeoutRetries() {
		return timeoutRetries;
	}

	void markAdded(int sequence) {
		this.sequence = sequence;
		this.startTime = System.currentTimeMillis();
	}

	void markFinished() {
		this.elapsedTime = System.currentTimeMillis() - startTime;
	}

	/** Extra headers sent with the request. */
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	/** The POST body, or null for none. */
	public byte[] getBody() {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * Turns a successful answer (status below 400) into the result, on a worker thread.
	 * @throws VolleyError (usually ParseError) when the body cannot be used
	 */
	protected abstract T parseNetworkResponse(NetworkResponse response) throws VolleyError;

	/** Main thread. */
	protected void deliverResponse(T response) {
		listener.onResponse(this, response);
	}

	/** Main thread. */
	protected void deliverError(VolleyError error) {
		errorListener.onErrorResponse(this, error);
	}
}
