package com.bridetra.platform.single.i;

import android.util.Log;

/** Stand-in for the pay platform's HTTP client: logs each request under "DKRequest" and sends nothing. */
public class k {
	private static final k INSTANCE = new k();

	public static k b() {
		return INSTANCE;
	}

	public void a(String url, int method, String params, Object listener) {
		Log.i("DKRequest", url + " (" + method + ") " + params);
	}
}
