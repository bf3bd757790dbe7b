/*
 * Sends a "confirm" request for a finished payment and reports the server's resultCode and memo to
 * a listener.
 */
package com.qf.game.sdk.basic.task;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 说明：向 QF 支付服务器确认支付结果；execute 的参数依次为 channel, orderId, serverNotify, payType,
 * result, price, currency, payCode, cbData
 */
public class QfPaymentComfirmTask extends QfServerTask {

	public interface QfPaymentComfirmTaskListener {
		void onFinished(int resultCode, String resultStr);
	}

	private final QfPaymentComfirmTaskListener listener;

	public QfPaymentComfirmTask(Activity activity, HashMap<String, String> params, QfPaymentComfirmTaskListener listener) {
		super(activity, "confirm", params, "channel", "orderId", "serverNotify", "payType", "result", "price",
				"currency", "payCode", "cbData");
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		// A failed request gives -1 with the exception text. An answer without resultCode also
		// gives -1, and a missing memo gives an empty string.
		if (answer == null) {
			listener.onFinished(-1, error);
		} else {
			listener.onFinished(answer.optInt("resultCode", -1), answer.optString("memo"));
		}
	}
}
