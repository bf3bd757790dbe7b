package com.unipay.unipay_sdk;

import android.content.Context;
import android.os.Handler;

import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;

/**
 * Stand-in for China Unicom's UniPay SDK. No billing is done: pay posts to the handler a Message
 * whose what is 0 (paid) only after a test's setPaid(true), else ERROR_NOT_PAID with obj the text.
 */
public class UniPay {
	public enum payType {
		SMS
	}

	public static final int ERROR_NOT_PAID = 1;

	private static final UniPay INSTANCE = new UniPay();
	private static boolean paid;

	/** For tests only: the answer of the next pay calls. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static UniPay getInstance() {
		return INSTANCE;
	}

	public void pay(Context context, GameBaseBean base, PayValueBean value, payType type, Handler handler) {
		handler.obtainMessage(paid ? 0 : ERROR_NOT_PAID, paid ? "" : "not paid").sendToTarget();
	}
}
