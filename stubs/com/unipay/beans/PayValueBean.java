package com.unipay.beans;

/** Stand-in for China Unicom's UniPay SDK: one payment (money in fen). */
public class PayValueBean {
	private final String text;

	public PayValueBean(String propName, String payCode, String money, String orderId) {
		text = "propName=" + propName + ", payCode=" + payCode + ", money=" + money + ", orderId=" + orderId;
	}

	@Override
	public String toString() {
		return "PayValueBean{" + text + "}";
	}
}
