package com.bridetra.platform.single.item;

/** Stand-in for the pay platform's order states. */
public class DKOrderStatus {
	public static final String DK_ORDER_STATUS_SUCCESS = "success";
	public static final String DK_ORDER_STATUS_FAIL = "fail";
}
