package com.bw30.pay.utils;

/**
 * Stand-in for the bw30 pay SDK's loader utilities: the pay callback, and the order registration.
 */
public class DexUtils {

	public interface PayCallBack {
		void onProgress(int position, int type);

		void onFail();

		void onDone();

		void onCancle();
	}

	/** The bw30 server would answer the notify URL and its order id; no server here: no URL, the order as id. */
	public static String getPayNotifyUrlAndBWOrderId(String productName, int price, String order) {
		return "notify_url=&bw_order_id=" + order;
	}
}
