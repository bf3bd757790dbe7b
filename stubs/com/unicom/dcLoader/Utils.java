package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's Wo Store billing SDK. No billing is done: a pay answers failed
 * (unpaid) unless a test has called setNextResult, and always fails before initSDK.
 * Flags: 1 paid, 2 failed, 3 cancelled.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	private static final Utils INSTANCE = new Utils();

	private int nextFlag = 2;
	private boolean initialized;
	public String lastPayCode;

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** For tests only: the flag of the next pay calls. */
	public void setNextResult(int flag) {
		nextFlag = flag;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initialized = true;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		lastPayCode = payCode;
		if (!initialized) {
			listener.PayResult(payCode, 2, 0, "SDK not initialised");
		} else {
			listener.PayResult(payCode, nextFlag, 0, nextFlag == 1 ? "" : "not paid");
		}
	}
}
