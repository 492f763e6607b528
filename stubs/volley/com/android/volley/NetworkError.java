/*
 * Stand-in for the customised Volley the app was written against (no registry serves it).
 */
package com.android.volley;

/**
 * Any other transport failure while sending the request or reading its answer.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
