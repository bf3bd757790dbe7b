/*
 * Connects the shared game-center flow to the DKPlatform SDK for initialization, payment,
 * lifecycle events and exit. Initialization parses the embedded config into a pay-code map and an
 * orientation flag, then starts SDK init. Only a success response triggers bdgameInit and a
 * success result. Payment runs a QfPayTask and, when it succeeds, opens the SDK pay center with
 * the qfOrderId it returned. The SDK's status code is then mapped to a result code for the caller.
 */
package com.qf.game.sdk.cbaidu;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.task.QfPayTask;
import com.qf.pojo.sdk.inner.PayCodeDetails;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QfGameCenterSub extends QfGameCenterBasic {
	
	private HashMap<Integer, PayCodeDetails> payCodeMap;
	/**
	 * Orientation passed to the SDK init; it defaults to true and may be overridden by isLandScape
	 * in the config.
	 */
	private boolean landScape;
	
	public QfGameCenterSub() {
		super();
		
		landScape = true;
		payCodeMap = new HashMap<Integer, PayCodeDetails>();
	}
	
	/**
	 * Fills payCodeMap and landScape from Nto1SdkConfig.args_json; a malformed config is only
	 * logged, keeping entries added before the error.
	 */
	private void parseConfig() {
		JSONObject jObj;
		try {
			jObj = new JSONObject(Nto1SdkConfig.args_json);
			
			JSONObject payCodesObj = jObj.has("payCodes") ? jObj.getJSONObject("payCodes") : new JSONObject();
			Iterator<String> payMoneyItr = payCodesObj.keys();
			String payMoney;
			JSONArray jArray;
			String[] payCodeStrArray;
			String kw;
			PayCodeDetails payCodeDetails;
			while (payMoneyItr.hasNext()) {
				payMoney = payMoneyItr.next();
				jArray = payCodesObj.getJSONArray(payMoney);
				payCodeStrArray = new String[jArray.length()];
				for (int i=0; i<jArray.length(); i++) {
					// Each entry becomes its code, with ":kw" appended when kw is present, e.g.
					// code "A" and kw "b" give "A:b".
					kw = jArray.getJSONObject(i).has("kw") ? ":"
							+ jArray.getJSONObject(i).getString("kw") : "";
					payCodeStrArray[i] = jArray.getJSONObject(i).getString("code") + kw;
				}
				payCodeDetails = new PayCodeDetails();
				payCodeDetails.setPayCodes(payCodeStrArray);
				// Amount keys must be decimal integer strings, since Integer.valueOf parses them,
				// e.g. "600" becomes key 600.
				payCodeMap.put(Integer.valueOf(payMoney), payCodeDetails);
			}
			
			if (jObj.has("isLandScape")) {
				// Boolean.valueOf is true only for the string "true", ignoring case; any other
				// value, such as "yes", gives false.
				landScape = Boolean.valueOf(jObj.getString("isLandScape"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads landScape, so parseConfig has to run first; the SDK reports the outcome later through
	 * initCallBack.
	 */
	private void initPayment(final Activity activity, final GenericCallback callback) {
		IDKSDKCallBack initCallBack = new IDKSDKCallBack() {
			@Override
			public void onResponse(String responseStr) {
				Log.d("GameMainActivity", responseStr);
				JSONObject response;

				try {
					response = new JSONObject(responseStr);
					// 5001 表示初始化成功
					if (response.getInt("function_code") == 5001) {
						// On success the second bdgameInit step is started, then the caller gets
						// code 0 with payload {"type":"Baidu"}.
						initBaiduGame(activity, callback);
						
						JSONObject payloadObj = new JSONObject();
						try {
							payloadObj.put("type", "Baidu");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						notifyFinished(callback, 0, "", payloadObj.toString());
					}
					else {
						// Any other function_code gives code 1 with no payload; an unparsable
						// response is only logged and the callback is not called.
						notifyFinished(callback, 1, "", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		DKPlatform.getInstance().init(activity,
				landScape, // 设置横竖屏
				DKPlatformSettings.SdkMode.SDK_PAY,
				null, null, initCallBack);
	}
	
	/**
	 * Second initialization step; its response is only logged and does not change the result
	 * reported to the caller.
	 */
	private void initBaiduGame(final Activity activity, final GenericCallback callback) {
		DKPlatform.getInstance().bdgameInit(activity,
				new IDKSDKCallBack() {

					@Override
					public void onResponse(String paramString) {
						Log.d("GameMainActivity", "bggameInit success");
					}
				});

	}

	@Override
	protected void doInit(Activity rootActivity, String gameId, String channelId,
			GenericCallback callback) {
		parseConfig();
		initPayment(rootActivity, callback);
	}

	@Override
	protected void doStartPayment(final Activity rootActivity,
			final String orderId, final int payMoney, final String productName,
			final String cbData, final GenericCallback callback) {
		// Payload reused by the results reported below, carrying orderId, cbData and amount back
		// to the caller.
		final JSONObject payloadObj = new JSONObject();
		try {
			payloadObj.put("orderId", orderId);
			payloadObj.put("cbData", cbData);
			payloadObj.put("amount", payMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String payload = payloadObj.toString();
		
		HashMap<String, String> payParams = new HashMap<String, String>();
		// The task gets an empty parameter map plus the params array passed to execute below.
		QfPayTask payTask = new QfPayTask(rootActivity, payParams, new QfPayTask.QfPayTaskListener() {
			
			@Override
			public void onFinished(int resultCode, String memo, String qfOrderId,
					String notifyUrl, Map<String, String> resultLinkedMap) {
				if (resultCode != 0) {
					// A failed task is reported as code 34 with the task's memo, and the pay
					// center is not opened.
					notifyFinished(callback, 34, memo, payload);
					return;
				}
				// payMoney is read as hundredths: BigDecimal.valueOf(150, 2) gives "1.50"; the
				// task's qfOrderId is passed along.
				GamePropsInfo gamePropsInfo = new GamePropsInfo("10557", BigDecimal.valueOf(payMoney, 2).toPlainString(), productName, qfOrderId);

				// 添加这一行就代表要使用外部第三方支付
				gamePropsInfo.setThirdPay("qpfangshua");


				DKPlatform.getInstance().invokePayCenterActivity(rootActivity, gamePropsInfo, null, null, null,
						null, new IDKSDKCallBack() {

							@Override
							public void onResponse(String paramString) {
								Log.d("GamePropsActivity", paramString);

								try {
									JSONObject response = new JSONObject(paramString);
									int payResultCode = response.getInt("function_status_code");

									// 3010 表示支付成功
									if (payResultCode == 3010) {
										// Stays null when bd_order_price is absent, so the toast
										// then shows "null" as the amount.
										String orderPrice = null;
										// 计费订单的id
										if (response.has("bd_order_id")) {
											String orderId = response.getString("bd_order_id");
										}
										// 订单的状态
										if (response.has("bd_order_status")) {
											String orderStatus = response.getString("bd_order_status");
										}
										// 开发者外部订单的商品id
										if (response.has("bd_order_product_id")) {
											String orderProductId = response.getString("bd_order_product_id");
										}
										// 支付渠道
										if (response.has("bd_order_pay_channel")) {
											String orderPayChannel = response.getString("bd_order_pay_channel");

										}
										// 实际计费金额
										if (response.has("bd_order_price")) {
											orderPrice = response.getString("bd_order_price");
										}
										// 商品原始金额
										if (response.has("bd_order_price_original")) {
											String orderPriceOriginal = response.getString("bd_order_price_original");
										}

										Toast.makeText(rootActivity, "道具购买成功!" + "\n" + "金额:" + orderPrice + "元", Toast.LENGTH_LONG).show();
										notifyFinished(callback, 0, "支付成功", payload);
									}
									else {
										// Status 3015, 3011 and 3013 give code 34, 3014 and 3012
										// give 1, and any other status gives 9, each followed by a
										// toast.
										if(payResultCode == 3015){
											notifyFinished(callback, 34, "用户透传数据不合法", payload);
											Toast.makeText(rootActivity, "用户透传数据不合法", Toast.LENGTH_LONG).show();
										}
										else if(payResultCode == 3014){
											notifyFinished(callback, 1, "玩家关闭支付中心", payload);
											Toast.makeText(rootActivity, "玩家关闭支付中心", Toast.LENGTH_LONG).show();
										}
										else if(payResultCode == 3011){
											notifyFinished(callback, 34, "购买失败", payload);
											// 计费订单的id
											if (response.has("bd_order_id")) {
											}
											Toast.makeText(rootActivity, "购买失败", Toast.LENGTH_LONG).show();
										}
										else if(payResultCode == 3013){
											notifyFinished(callback, 34, "购买出现异常", payload);
											Toast.makeText(rootActivity, "购买出现异常", Toast.LENGTH_LONG).show();
										}
										else if(payResultCode == 3012){
											notifyFinished(callback, 1, "取消支付", payload);
											Toast.makeText(rootActivity, "玩家取消支付", Toast.LENGTH_LONG).show();
										}
										else{
											notifyFinished(callback, 9, "未知情况", payload);
											Toast.makeText(rootActivity, "未知情况", Toast.LENGTH_LONG).show();
										}
									}
								}catch (Exception e) {
									// A response that cannot be parsed or lacks
									// function_status_code is only logged, and the caller is not
									// notified.
									Log.d("alex demo start ", e.getMessage());
									e.printStackTrace();
								}
							}
						});
			}
		});
		// Task parameters in order: the literal "CBaidu", the amount as a string, product name,
		// cbData and orderId.
		String[] params = { "CBaidu", String.valueOf(payMoney), productName, cbData, orderId };
		payTask.execute(params);
		
	}

	@Override
	public void onDestory(Activity rootActivity) {
		super.onDestory(rootActivity);

		// Calls the SDK's stopSuspenstionService after the inherited onDestory.
		DKPlatform.getInstance().stopSuspenstionService(rootActivity);
	}

	@Override
	public void onPause(Activity rootActivity) {
		super.onPause(rootActivity);
		
		// Pauses the SDK's mobile statistics with the activity; onResume resumes them.
		DKPlatform.getInstance().pauseBaiduMobileStatistic(rootActivity);
	}

	@Override
	public void onResume(Activity rootActivity) {
		super.onResume(rootActivity);
		
		DKPlatform.getInstance().resumeBaiduMobileStatistic(rootActivity);
	}

	@Override
	public void openExitPopup(final Activity rootActivity, final GenericCallback exitCallback) {
		// Delegates the exit dialog to the SDK; any response is reported to exitCallback as code 0
		// with an empty payload.
		DKPlatform.getInstance().bdgameExit(rootActivity,
				new IDKSDKCallBack() {

					@Override
					public void onResponse(String paramString) {
						notifyFinished(exitCallback, 0, "", "");
					}
				});
	}
	
}
