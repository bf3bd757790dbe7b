/*
 * Connects the shared game-center flow to the BWPay SDK. doInit parses the embedded config into an
 * orientation code and exchange rate, initializes BWPay and reports success at once.
 * doStartPayment passes those values to BWPay.pay and turns its fail, done and cancel callbacks
 * into result codes 34, 0 and 1.
 */
package com.qf.game.sdk.cxiangfu;

import android.app.Activity;

import com.bw30.pay.BWPay;
import com.bw30.pay.utils.DexUtils;
import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.task.QfPaymentComfirmTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QfGameCenterSub extends QfGameCenterBasic {
	
	private int landScapeOrientation;
	private int exchangeRate;
	
	public QfGameCenterSub() {
		super();
		
		landScapeOrientation = 2;
		exchangeRate = 1;
	}
	
	/**
	 * Fields keep their constructor defaults, 2 and 1, when a key is absent or parsing fails;
	 * org.json coerces the string values "true" and "1" to a boolean and an int.
	 */
	private void parseConfig() {
		try {
			JSONObject jObj = new JSONObject(Nto1SdkConfig.args_json);
			// 横屏为2，竖屏为1
			if (jObj.has("isLandScape")) {
				if (jObj.getBoolean("isLandScape")) {
					landScapeOrientation = 2;
				}
				else {
					landScapeOrientation = 1;
				}
			}
			
			if (jObj.has("exchangeRate")) {
				exchangeRate = jObj.getInt("exchangeRate");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doInit(Activity rootActivity, String gameId, String channelId,
			GenericCallback callback) {
		parseConfig();
		BWPay.initBWpay(rootActivity);
		// Success is reported right after initBWpay returns, without waiting for any SDK response.
		notifyFinished(callback, 0, "初始化成功", null);
	}

	@Override
	protected void doStartPayment(final Activity rootActivity,
			final String orderId, final int payMoney, final String productName,
			final String cbData, final GenericCallback callback) {
		final JSONObject payloadObj = new JSONObject();
		try {
			payloadObj.put("type", "xiangfu");
			payloadObj.put("orderId", orderId);
			payloadObj.put("cbData", cbData);
			payloadObj.put("amount", payMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		BWPay.pay(rootActivity, landScapeOrientation, productName, payMoney, "游戏币", exchangeRate, new DexUtils.PayCallBack() {
			@Override
			public void onProgress(int position, int type) {

			}

			@Override
			public void onFail() {
				notifyFinished(callback, 34, "支付失败", null);
			}

			@Override
			public void onDone() {
				// Only onDone sends the payload; after reporting success it fires a confirmation
				// task whose result is ignored.
				notifyFinished(callback, 0, "支付成功", payloadObj.toString());
				
				HashMap<String, String> confirmParams = new HashMap<String, String>();
				QfPaymentComfirmTask paymentComfirmTask = new QfPaymentComfirmTask(rootActivity, confirmParams, new QfPaymentComfirmTask.QfPaymentComfirmTaskListener() {
					
					@Override
					public void onFinished(int resultCode, String resultStr) {
						
					}
				});
				String[] params = { "CXiangfu", orderId, "", "0", "1", String.valueOf(payMoney), "RMB", productName, cbData };
				paymentComfirmTask.execute(params);
			}

			@Override
			public void onCancle() {
				notifyFinished(callback, 1, "支付取消", null);
			}
		});
	}

	@Override
	public void onDestory(Activity rootActivity) {
		super.onDestory(rootActivity);
		// Releases BWPay after the inherited teardown.
		BWPay.destroyBWPay();
	}

}
