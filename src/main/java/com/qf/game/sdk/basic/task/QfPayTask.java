/*
 * Sends an order to the QF pay server as the "pay" request and hands the parsed answer to a
 * listener on the main thread.
 */
package com.qf.game.sdk.basic.task;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：向 QF 支付服务器下单；execute 的参数依次为 channel, payMoney, productName, cbData, orderId
 */
public class QfPayTask extends QfServerTask {

	public interface QfPayTaskListener {
		void onFinished(int resultCode, String memo, String qfOrderId, String notifyUrl, Map<String, String> resultLinkedMap);
	}

	private final QfPayTaskListener listener;

	public QfPayTask(Activity activity, HashMap<String, String> params, QfPayTaskListener listener) {
		super(activity, "pay", params, "channel", "payMoney", "productName", "cbData", "orderId");
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		// On a failed request resultCode is -1 and memo carries the exception text. The map is
		// empty, never null.
		if (answer == null) {
			listener.onFinished(-1, error, null, null, new LinkedHashMap<String, String>());
			return;
		}
		Map<String, String> all = new LinkedHashMap<String, String>();
		for (Iterator<String> keys = answer.keys(); keys.hasNext();) {
			String key = keys.next();
			all.put(key, answer.optString(key));
		}
		// Missing fields give resultCode -1 and empty strings. The map holds every answer field as
		// a string, unknown ones included.
		listener.onFinished(answer.optInt("resultCode", -1), answer.optString("memo"), answer.optString("qfOrderId"),
				answer.optString("notifyUrl"), all);
	}
}
