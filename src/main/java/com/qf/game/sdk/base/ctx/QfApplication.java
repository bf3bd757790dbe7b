package com.qf.game.sdk.base.ctx;

import android.app.Application;
import android.content.Context;

/**
 * 说明：SDK 的 Application，渠道在 QfApplicationSub 里覆盖 initInOnCreate 完成各自的初始化
 */
public class QfApplication extends Application {
	/**
	 * Null until onCreate runs. Until then getChannel falls back on the default channel.
	 */
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the hook, so channel initialisation can already call getAppContext.
		appContext = this;
		initInOnCreate(this);
	}

	/**
	 * Forwards to the Context overload, so a channel overrides whichever one it needs.
	 */
	public void initInOnCreate(Application application) {
		initInOnCreate((Context) application);
	}

	/** Hook for the channels that initialise with a Context; the base has nothing to do. */
	public void initInOnCreate(Context context) {
	}
}
