package com.bw30.pay;

import com.bw30.pay.utils.DexUtils;

/**
 * Stand-in for the bw30 pay SDK's service: the caller's callback and the pay parameters
 * the bw30 server would send (here a fixed maximum SMS fee).
 */
public class BWPayService {
	/** The largest SMS payment, in fen. */
	static final int MAX_FEE = 3000;

	public static DexUtils.PayCallBack callBack;
	static PayParams jsonParams;

	public static class PayParams {
		private final int maxFee;

		PayParams(int maxFee) {
			this.maxFee = maxFee;
		}

		public int getMaxFee() {
			return maxFee;
		}
	}

	/** Null until BWPay.initBWpay. */
	public static PayParams getJsonParams() {
		return jsonParams;
	}
}
