package com.bw30.pay;

import android.app.Activity;
import android.content.Intent;

import com.bw30.pay.ui.BWPayActivity;
import com.bw30.pay.utils.DexUtils;

/**
 * Stand-in for the bw30 pay SDK's entry: init sets the pay parameters, pay opens the pay screens.
 */
public class BWPay {

	public static void initBWpay(Activity activity) {
		BWPayService.jsonParams = new BWPayService.PayParams(BWPayService.MAX_FEE);
	}

	/** orientation: 2 landscape, 1 portrait; payMoney in fen; rate: game units per yuan. */
	public static void pay(Activity activity, int orientation, String productName, int payMoney, String unit,
			int rate, DexUtils.PayCallBack callBack) {
		BWPayService.callBack = callBack;
		Intent intent = new Intent(activity, BWPayActivity.class);
		intent.putExtra("orientation", orientation);
		intent.putExtra("price", payMoney);
		intent.putExtra("order_name", productName);
		intent.putExtra("gameUnit", unit);
		intent.putExtra("rate", rate);
		activity.startActivity(intent);
	}

	public static void destroyBWPay() {
		BWPayService.callBack = null;
		BWPayService.jsonParams = null;
	}
}
