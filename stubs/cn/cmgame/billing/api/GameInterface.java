package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for the China Mobile game-base billing SDK. No billing is done: every doBilling
 * answers unpaid (2, failed) unless a test has called setNextResult. Results: 1 paid, 2 failed,
 * 3 cancelled.
 */
public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static int nextResult = 2;
	private static boolean initialized;
	public static String lastPayCode;
	public static String lastBillingIndex;

	/** For tests only: the answer of the next doBilling calls. */
	public static void setNextResult(int resultCode) {
		nextResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String payCode,
			String billingIndex, IPayCallback callback) {
		lastPayCode = payCode;
		lastBillingIndex = billingIndex;
		callback.onResult(initialized ? nextResult : 2, billingIndex, null);
	}
}
