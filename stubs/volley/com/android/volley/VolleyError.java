/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): the
 * base of every error the request queue delivers to an ErrorListener.
 */
package com.android.volley;

/**
 * A failed request. The subclasses tell the kind of failure.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
