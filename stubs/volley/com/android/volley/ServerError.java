/*
 * Stand-in for the customised Volley the app was written against (no registry serves it).
 */
package com.android.volley;

/**
 * The server answered with an HTTP error status (400 and above).
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {

	public ServerError(String message) {
		super(message);
	}
}
