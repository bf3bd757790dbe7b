package com.bridetra.platform.single.i;

/** Stand-in for the pay platform's network switch: orders are reported (k only logs them). */
public class d {
	public static boolean a() {
		return true;
	}
}
