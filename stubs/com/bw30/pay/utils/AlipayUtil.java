package com.bw30.pay.utils;

/**
 * Stand-in for the bw30 pay SDK's Alipay helper. No payment is made: pay answers
 * resultStatus 6001 (not paid, cancelled) unless a test has called setResultStatus.
 */
public class AlipayUtil {
	private static String resultStatus = "6001";
	private static int count;

	/** For tests only: the resultStatus of the next payments. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** A new trade number for a payment of price fen. */
	public static synchronized String getOutTradeNo(int price) {
		return System.currentTimeMillis() + "_" + (++count) + "_" + price;
	}

	/** Pays the order; call off the main thread. Answers Alipay's result string. */
	public static String pay(String order) {
		return "resultStatus={" + resultStatus + "};memo={};result={out_trade_no=" + order + "}";
	}
}
