/*
 * Stand-in for the customised Volley the app was written against (no registry serves it).
 */
package com.android.volley;

/**
 * The connection or the read of the answer timed out.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {

	public TimeoutError(Throwable cause) {
		super(cause);
	}
}
