package com.bridetra.platform.single;

import android.app.Activity;
import android.app.Application;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.d.a.u;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.j.c;
import com.bridetra.platform.single.k.a.b;
import com.bridetra.platform.single.l.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu single-game pay platform. Records each call's name in calls (the pay centre's
 * with the props' price text); init answers
 * {"function_code":5001}; the pay centre pays at once through u (Unicom Wo Store SMS), whose result
 * g.e's reporter hands to the pay centre's callback; exit confirms at once.
 */
public class DKPlatform {
	private static final DKPlatform INSTANCE = new DKPlatform();

	public final List<String> calls = new ArrayList<String>();

	public static DKPlatform getInstance() {
		return INSTANCE;
	}

	public void invokeBDInitApplication(Application application) {
		calls.add("invokeBDInitApplication");
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object o1, Object o2,
			IDKSDKCallBack callback) {
		calls.add("init");
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		calls.add("bdgameInit");
		callback.onResponse("{}");
	}

	/** The order from props: price in whole yuan (rounded, as u multiplies it by 100), title, props id, user data. */
	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object o1, Object o2, Object o3,
			Object o4, IDKSDKCallBack callback) {
		calls.add("invokePayCenterActivity " + props.price);
		com.bridetra.platform.single.g.e.a().a(activity, callback);
		String yuan = String.valueOf(Math.round(Double.parseDouble(props.price)));
		c order = new c(yuan);
		order.g_2 = props.propsId;
		order.h_2 = props.userData;
		order.b_3 = props.title;
		order.e_3 = props.thirdPay;
		order.i(props.propsId);
		new u().a(new b(new r(yuan, props.title), order));
	}

	public void stopSuspenstionService(Activity activity) {
		calls.add("stopSuspenstionService");
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		calls.add("pauseBaiduMobileStatistic");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		calls.add("resumeBaiduMobileStatistic");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		calls.add("bdgameExit");
		callback.onResponse("{}");
	}
}
