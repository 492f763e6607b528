/*
 * Stand-in for the customised Volley the app was written against (no registry serves it).
 */
package com.android.volley;

/**
 * No connection could be opened: the host refused it or could not be resolved.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {

	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
