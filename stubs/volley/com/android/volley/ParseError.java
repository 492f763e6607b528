/*
 * Stand-in for the customised Volley the app was written against (no registry serves it).
 */
package com.android.volley;

/**
 * The answer arrived but its body could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
