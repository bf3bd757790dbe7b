package com.bridetra.platform.single.util;

import java.util.Random;

/** Stand-in for the pay platform's random text: a(n) is n random digits. */
public class N {
	private static final Random RANDOM = new Random();

	public static String a(int n) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
