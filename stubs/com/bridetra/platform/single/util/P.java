package com.bridetra.platform.single.util;

import android.content.Context;

/** Stand-in for the pay platform's channel helper of a Context. */
public class P {
	private final Context context;

	private P(Context context) {
		this.context = context;
	}

	public static P a(Context context) {
		return new P(context);
	}
}
