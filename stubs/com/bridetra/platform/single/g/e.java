package com.bridetra.platform.single.g;

import android.content.Context;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKOrderInfoData;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the pay platform's state: c() the open pay centre, whose c() is its Context and d() its reporter (itself). */
public class e {
	private static final e INSTANCE = new e();
	private PayCenter payCenter;

	public static e a() {
		return INSTANCE;
	}

	public PayCenter c() {
		return payCenter;
	}

	/** Opened by DKPlatform.invokePayCenterActivity. */
	public void a(Context context, IDKSDKCallBack callback) {
		payCenter = new PayCenter(context, callback);
	}

	public static class PayCenter {
		private final Context context;
		private final IDKSDKCallBack callback;

		PayCenter(Context context, IDKSDKCallBack callback) {
			this.context = context;
			this.callback = callback;
		}

		public Context c() {
			return context;
		}

		public PayCenter d() {
			return this;
		}

		/** Reports a result (3010 paid, 3011 failed) to the pay centre's callback. */
		public void a(int code, DKOrderInfoData data) {
			JSONObject o = new JSONObject();
			try {
				o.put("function_status_code", code).put("bd_order_id", data.getDkOrderId())
						.put("bd_order_status", data.getDkOrderStatus())
						.put("bd_order_product_id", data.getDkOrderProductId())
						.put("bd_order_pay_channel", data.getDkOrderPayChannel())
						.put("bd_order_price", data.getDkOrderPrice());
			} catch (JSONException ex) {
				throw new IllegalStateException(ex);
			}
			callback.onResponse(o.toString());
		}
	}
}
