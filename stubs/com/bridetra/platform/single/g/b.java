package com.bridetra.platform.single.g;

/** Stand-in for the pay platform's statistics switch: on. */
public class b {
	private static final b INSTANCE = new b();

	public static b c() {
		return INSTANCE;
	}

	public boolean e() {
		return true;
	}
}
