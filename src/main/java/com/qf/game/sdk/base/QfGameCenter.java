/*
 * Picks the channel implementation at run time and defines what every channel offers. getInstance
 * reads the channel name from the manifest meta-data through getChannel and getMetaData. It then
 * loads com.qf.game.sdk.<channel>.QfGameCenterSub by reflection and keeps one instance per
 * application context. The abstract methods are the SDK surface a game calls: init, login, exit
 * popup, payment, splash images and the activity life-cycle hooks it forwards.
 */
package com.qf.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qf.game.sdk.base.ctx.QfApplication;

import java.util.Iterator;

/**
 * 说明：SDK 的入口，getInstance() 给出清单中 meta-data "qf_channel" 所选渠道的 QfGameCenterSub
 */
public abstract class QfGameCenter {
	public static final String DEFAULT_CHANNEL = "smwyouxijidi";

	private static QfGameCenter instance;
	private static Context instanceContext;

	public static synchronized QfGameCenter getInstance() {
		Context context = QfApplication.getAppContext();
		// The instance is rebuilt when the application context changes, compared by reference, so
		// a new Application reads its channel afresh. Before QfApplication.onCreate has run the
		// context is null, so getChannel falls back on DEFAULT_CHANNEL and null is cached as the
		// context.
		if (instance == null || instanceContext != context) {
			String className = "com.qf.game.sdk." + getChannel(context) + ".QfGameCenterSub";
			try {
				// Needs a public no-argument constructor. For example, channel "cbaidu" loads
				// com.qf.game.sdk.cbaidu.QfGameCenterSub, and any failure is rethrown unchecked
				// with the class name.
				instance = (QfGameCenter) Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("No channel class " + className, e);
			}
			instanceContext = context;
		}
		return instance;
	}

	/** The value of the manifest's meta-data "qf_channel", or the default channel. */
	public static String getChannel(Context context) {
		Bundle meta = getMetaData(context);
		String channel = meta == null ? null : meta.getString("qf_channel");
		return channel == null ? DEFAULT_CHANNEL : channel;
	}

	/**
	 * Gives null for a null context or an unknown package. ApplicationInfo.metaData is itself null
	 * when the manifest declares no meta-data, and getChannel treats that as no channel too.
	 */
	public static Bundle getMetaData(Context context) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public abstract void init(Activity activity, String gameId, GenericCallback callback);

	public abstract void startLogin(Activity activity, GenericCallback callback);

	public abstract void openExitPopup(Activity activity, GenericCallback callback);

	public abstract void startPayment(Activity activity, String orderId, int payMoney, String productName,
			String cbData, GenericCallback callback);

	public abstract Iterator<SplashBitmap> getSplashBitmap(Context context);

	public abstract void onCreate(Activity activity);

	public abstract void onDestory(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
