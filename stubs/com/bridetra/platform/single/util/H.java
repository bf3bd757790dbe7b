package com.bridetra.platform.single.util;

import android.util.Log;

/** Stand-in for the pay platform's logger: c logs at debug level under the tag. */
public class H {
	private final String tag;

	private H(String tag) {
		this.tag = tag;
	}

	public static H a(String tag) {
		return new H(tag);
	}

	public void c(String msg) {
		Log.d(tag, msg);
	}
}
