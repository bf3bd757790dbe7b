/*
 * Turns a pay item into a carrier SMS payment through UniPay and reports the outcome to the SDK's
 * callback. a(Object...) must run first: it sets context, order and priceInfo, builds the order
 * id, may register the order with the server through sendMakeOrder, and then starts the payment
 * with handler as the result receiver. a() and a(int, String) read order, so calling either before
 * a(Object...) throws a NullPointerException. a() records the order through several e.h calls and
 * reports code 3010, and a(int, String) reports code 3011.
 */
package com.bridetra.platform.single.d.a;

import android.content.Context;
import android.os.Handler;

import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.H;
import com.bridetra.platform.single.util.N;
import com.bridetra.platform.single.util.P;
import com.bridetra.platform.single.util.Q;
import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;
import com.unipay.unipay_sdk.UniPay;

public class u extends y {
	private Context context;
	private com.bridetra.platform.single.k.a.b payItem;
	private com.bridetra.platform.single.l.r priceInfo;
	private com.bridetra.platform.single.j.c order;
	private P channelHelper;
	private String prefix = "GK";
	
	H logger = H.a(u.class.getSimpleName());
	

	/**
	 * Builds the request body with b when isPost is true and with a otherwise, both from the same
	 * order fields plus dkOrder and an empty string, then hands it to the i.k request call.
	 */
	private void sendMakeOrder(String dkOrder, boolean isPost) {
		// make order
		String params = null;
		if (isPost) {
			params = com.bridetra.platform.single.h.c.a().b(
					order.e_3,
					dkOrder,
					order.m(),
					order.g_2, "", 
					order.b_3,order.h_2);
		} else {
			params = com.bridetra.platform.single.h.c.a().a(
					order.e_3,
					dkOrder,
					order.m(),
					order.g_2, "", 
					order.b_3,order.h_2);
		}
		
		com.bridetra.platform.single.i.k.b().a("http://gamesdk.m.bridetra.com/standalone/makeOrder",
				3, params, null);
	}
	
	
	// 左侧补0至指定长度
	public String a(String str, int len) {
		// Left-pads with zeros up to len; null counts as empty and longer strings come back
		// unchanged, e.g. a("7", 3) gives "007" and a(null, 2) gives "00".
		if (str == null) str = "";
		
		if (str.length() < len) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len - str.length(); ++i) {
				sb.append("0");
			}
			str = sb.append(str).toString();
		}
		return str;
	}
	
	// 支付成功
		public void a() {
			// make order
			if (com.bridetra.platform.single.i.d.a()) {
				// Same request as in a(Object...) but with isPost true, so the server gets the
				// order a second time once payment succeeds.
				sendMakeOrder(
						order.a, true);
			}
			String orderid = com.bridetra.platform.single.util.i.c();
			
			if (com.bridetra.platform.single.g.b.c().e()) {
				// This extra record is made only when g.b.c().e() holds; the two calls below run
				// on every success.
				com.bridetra.platform.single.e.h.a(context).a(
						orderid,
						"cu_wostore",
						order.m(), false);				
			}
			com.bridetra.platform.single.e.h.a(context).b(
					orderid,
					DKSingleSDKSettings.PHONE_MNC,
					"cu_wostore",
					order.m());
				com.bridetra.platform.single.e.h.a(context).a(
						orderid,
						DKSingleSDKSettings.PHONE_MNC,
						"cu_wostore",
						order.m(),
						false);
			// 回调支付成功结果
			DKOrderInfoData payorder = new DKOrderInfoData();
			payorder.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_UNICOM_WOSTORE);
			payorder.setDkOrderPrice(order.m());
			payorder.setDkOrderProductId(order.g_2);
			payorder.setDkOrderId(order.a);
			payorder.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
			// Price and product come from order, so the report carries the same values the payment
			// was built from.
			com.bridetra.platform.single.g.e.a().c().d().a(3010,payorder);
			order.i(null);
		}

		// 支付失败
		public void a(int err, String errDetail) {
			DKOrderInfoData payorder = new DKOrderInfoData();
			payorder.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_UNICOM_WOSTORE);
			payorder.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
			payorder.setDkOrderId(order.a);
			payorder.setDkOrderPrice(order.m());
			payorder.setDkOrderProductId(order.g_2);
			com.bridetra.platform.single.g.e.a().c().d().a(3011,payorder);

		}


	@Override
	public void a(Object... para) {
		context = com.bridetra.platform.single.g.e.a().c().c();
		payItem = (com.bridetra.platform.single.k.a.b) para[0];

		// para must hold a pay item at index 0: an empty array throws
		// ArrayIndexOutOfBoundsException and another type throws ClassCastException before this
		// check.
		if (payItem == null) {
			throw new NullPointerException("WoStore can not be null.");
		}

		order = payItem.b();

		// A missing or empty h_2 becomes the current time in milliseconds, but when the card game
		// flag is set it stays as it was and goes into the order id unchanged.
		if (order.h_2 == null || "".equals(order.h_2)) {
			if (!DKCMMdoData.isCardgameFlag()) {
				order.h_2 = String.valueOf(System.currentTimeMillis());
			}
		}

		priceInfo = payItem.a().c();

		channelHelper = P.a(context);

		// 设置订单ID
		StringBuilder orderIdSb = new StringBuilder(N.a(9))
				.append(Q.a(order.g_2,
						6))
				.append(Q.a(DKSingleSDKSettings.SDK_CHANNELID, 8))
				.append(Q.a(order.h_2, 11));
		// The id is N.a(9) followed by the Q.a results for product id, channel id and h_2, with
		// widths 6, 8 and 11.
		String dkOrder = orderIdSb.toString();
		order.b(dkOrder);
		order.f("cu_wostore");
		
		// prefix "GK" already has two characters, so the payment value is "GK" followed by
		// dkOrder.
		StringBuffer sb = new StringBuffer(a(prefix, 2));
		sb.append(dkOrder);
		GameBaseBean baseBean = new GameBaseBean("YOUR_APP_ID", "YOUR_CP_CODE","YOUR_CP_ID", "示例互娱", "4000-000-000", com.bridetra.platform.single.util.i
				.a(context), "",
				"YOUR_CHANNEL_ID");
		// 金额乘以100
		int amount = Integer.parseInt(priceInfo.a()) * 100;
		PayValueBean valueBean = new PayValueBean(priceInfo.b(), order.i(),String.valueOf(amount), sb.toString());
		logger.c("dk pay info " + baseBean + " , value = " + valueBean);
		// 发送下单请求
		if (com.bridetra.platform.single.i.d.a()) {
			sendMakeOrder(
					dkOrder, false);
		}

		// Payment starts only after the optional server request above, and its result is delivered
		// to handler.
		UniPay.getInstance().pay(context, baseBean, valueBean,
				UniPay.payType.SMS, handler);
	
	}
	
	private Handler handler = new v(this);

}
