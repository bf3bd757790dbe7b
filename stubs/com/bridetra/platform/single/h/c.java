package com.bridetra.platform.single.h;

/** Stand-in for the pay platform's order parameters: a before paying, b once paid. */
public class c {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	public String a(String thirdPay, String orderId, String price, String productId, String ext, String title,
			String userData) {
		return "thirdpay=" + thirdPay + "&orderid=" + orderId + "&price=" + price + "&productid=" + productId + "&ext="
				+ ext + "&title=" + title + "&userdata=" + userData;
	}

	public String b(String thirdPay, String orderId, String price, String productId, String ext, String title,
			String userData) {
		return a(thirdPay, orderId, price, productId, ext, title, userData) + "&paid=1";
	}
}
