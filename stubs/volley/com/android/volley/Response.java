/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): the
 * callbacks of a request. The queue calls the forms that also take the Request.
 */
package com.android.volley;

public class Response {

	/** Receives a parsed answer. */
	public interface Listener<T> {
		void onResponse(T response);

		/** The form the queue calls, on the main thread. */
		void onResponse(Request<T> request, T response);
	}

	/** Receives a failure. */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);

		/** The form the queue calls, on the main thread. */
		void onErrorResponse(Request<?> request, VolleyError error);
	}
}
