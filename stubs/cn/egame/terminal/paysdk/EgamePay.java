package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the China Telecom game billing SDK. No billing is done: every pay answers
 * payFailed (unpaid) unless a test has called setNextResult. Results: 1 paid, 2 failed, 3 cancelled.
 */
public class EgamePay {
	public static final int ERROR_NOT_PAID = -1;

	private static int nextResult = 2;
	private static boolean initialized;
	public static HashMap<String, String> lastParams;

	/** For tests only: the answer of the next pay calls. */
	public static void setNextResult(int result) {
		nextResult = result;
	}

	public static void init(Activity activity) {
		initialized = true;
	}

	public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
		lastParams = params;
		if (initialized && nextResult == 1) {
			listener.paySuccess(params);
		} else if (initialized && nextResult == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, ERROR_NOT_PAID);
		}
	}
}
