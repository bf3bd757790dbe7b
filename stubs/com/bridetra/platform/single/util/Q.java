package com.bridetra.platform.single.util;

/** Stand-in for the pay platform's fixed-width text. */
public class Q {
	/** s at exactly len chars: left-padded with '0' when short, its last len chars when long; null counts as "". */
	public static String a(String s, int len) {
		StringBuilder sb = new StringBuilder();
		for (int k = s == null ? 0 : s.length(); k < len; k++) {
			sb.append('0');
		}
		sb.append(s == null ? "" : s);
		return sb.substring(sb.length() - len);
	}
}
