/*
 * Converts non-negative whole numbers between base 10 and bases up to 62, with DIGITS as the digit
 * alphabet.
 */
package com.qf.game.sdk.smwyouxijidi;

import java.math.BigInteger;

/**
 * 说明：进制转换，数字依次为 0-9a-zA-Z
 */
public class NumCode {
	static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/** value written in radix (2 to 62). */
	public static String baseString(BigInteger value, int radix) {
		if (value.signum() == 0) {
			return "0";
		}
		BigInteger r = BigInteger.valueOf(radix);
		StringBuilder sb = new StringBuilder();
		// Digits come out least significant first, hence the reverse. For example, 62 in radix 62
		// yields '0' then '1', giving "10".
		for (BigInteger v = value; v.signum() > 0; v = v.divide(r)) {
			sb.append(DIGITS.charAt(v.mod(r).intValue()));
		}
		return sb.reverse().toString();
	}

	/** The decimal string of text read in radix (2 to 62). */
	public static String toTen(String text, int radix) {
		BigInteger r = BigInteger.valueOf(radix);
		BigInteger v = BigInteger.ZERO;
		for (char c : text.toCharArray()) {
			// Each character multiplies the total by the radix and adds its digit: "10" in radix
			// 62 is 1*62 + 0 = 62.
			v = v.multiply(r).add(BigInteger.valueOf(DIGITS.indexOf(c)));
		}
		return v.toString();
	}
}
