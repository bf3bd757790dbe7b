package com.bridetra.platform.single.util;

import android.content.Context;

/** Stand-in for the pay platform's app info: a the app's label, c a new record id. */
public class i {
	public static String a(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String c() {
		return String.valueOf(System.currentTimeMillis());
	}
}
