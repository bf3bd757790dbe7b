/*
 * Initialises the payment SDK through Utils.getInstances().initSDK at application start with a
 * listener whose PayResult ignores every result; payment outcomes arrive through the listener
 * given to each pay call in QfGameCenterSub.
 */
package com.qf.game.sdk.suwwoshangdian;

import android.content.Context;

import com.qf.game.sdk.base.ctx.QfApplication;
import com.unicom.dcLoader.Utils;

/**
 * 说明：Application 实例，在此初始化计费SDK（联通的计费SDK初始化时需要传入回调）
 */
public class QfApplicationSub extends QfApplication {
	/**
	 * 说明：在 onCreate 里面调用，用于初始化各provider提供的功能、全局变量等
	 */
	@Override
	public void initInOnCreate(Context context) {
		Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int flag, int flag2, String error) {
			}
		});
	}

}
