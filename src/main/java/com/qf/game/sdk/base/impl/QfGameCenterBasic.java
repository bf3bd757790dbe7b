/*
 * Implements the channel-independent part of the SDK on top of two hooks each channel supplies,
 * doInit and doStartPayment. init reads the channel id from the channel's own config class and
 * wraps the caller's callback, so a result of 0 sets the shared initialized flag. startLogin and
 * startPayment answer 2 until that flag is set. Login makes no channel call and reports the
 * device's Android ID. The exit popup, the splash lookup under assets/splash/<channel> and the
 * empty life-cycle hooks are defaults a channel may override.
 */
package com.qf.game.sdk.base.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.QfGameCenter;
import com.qf.game.sdk.base.SplashBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：各渠道 QfGameCenterSub 的基类：初始化状态、登录、退出弹窗、闪屏与生命周期；支付交给渠道的 doStartPayment
 */
public abstract class QfGameCenterBasic extends QfGameCenter {
	/** Seconds each splash image stays on screen. */
	public static final int SPLASH_SECONDS = 2;

	/**
	 * Set only by a successful init and never cleared, so a later failing init leaves an earlier
	 * success in effect.
	 */
	private boolean initialized;

	protected abstract void doInit(Activity activity, String gameId, String channelId, GenericCallback callback);

	protected abstract void doStartPayment(Activity activity, String orderId, int payMoney, String productName,
			String cbData, GenericCallback callback);

	protected void notifyFinished(GenericCallback callback, int what, String code, String data) {
		if (callback != null) {
			callback.onFinished(what, code, data);
		}
	}

	/** The last segment of this channel's package, e.g. "smwyouxijidi". */
	protected String getChannelName() {
		// Uses the runtime subclass's package, not com.qf.game.sdk.base.impl, so the name comes
		// from the channel's own package.
		String pkg = getClass().getPackage().getName();
		return pkg.substring(pkg.lastIndexOf('.') + 1);
	}

	/** The "cid" of the channel's Nto1SdkConfig.args_json. */
	protected String getChannelId() {
		try {
			// Reads the static field args_json of Nto1SdkConfig in the subclass's package. A
			// missing class or field, non-JSON text or a missing "cid" all become an
			// IllegalStateException, thrown from init before doInit is called.
			String json = (String) Class.forName(getClass().getPackage().getName() + ".Nto1SdkConfig")
					.getField("args_json").get(null);
			return new JSONObject(json).getString("cid");
		} catch (Exception e) {
			throw new IllegalStateException("Channel config without cid", e);
		}
	}

	@Override
	public void init(Activity activity, String gameId, final GenericCallback callback) {
		doInit(activity, gameId, getChannelId(), new GenericCallback() {
			@Override
			public void onFinished(int what, String code, String data) {
				// Only what == 0 counts as success; the caller still receives every result
				// unchanged.
				if (what == 0) {
					initialized = true;
				}
				notifyFinished(callback, what, code, data);
			}
		});
	}

	@Override
	public void startLogin(Activity activity, GenericCallback callback) {
		// Code 2 with empty code text and null data means the SDK is not initialised.
		if (!initialized) {
			notifyFinished(callback, 2, "", null);
			return;
		}
		JSONObject o = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so without an Android ID the data
			// is "{}".
			o.put("userId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		notifyFinished(callback, 0, "", o.toString());
	}

	@Override
	public void startPayment(Activity activity, String orderId, int payMoney, String productName, String cbData,
			GenericCallback callback) {
		if (!initialized) {
			notifyFinished(callback, 2, "", null);
			return;
		}
		doStartPayment(activity, orderId, payMoney, productName, cbData, callback);
	}

	@Override
	public void openExitPopup(Activity activity, final GenericCallback callback) {
		// setCancelable(false) keeps the back key from dismissing the dialog, so the callback
		// always receives 0 for confirm or 1 for cancel, each with empty data.
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyFinished(callback, 0, "", "");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyFinished(callback, 1, "", "");
					}
				}).setCancelable(false).show();
	}

	/** The PNG assets under splash/<channel>/, in name order, each decoded afresh; null when there are none. */
	@Override
	public Iterator<SplashBitmap> getSplashBitmap(Context context) {
		List<SplashBitmap> list = new ArrayList<SplashBitmap>();
		String dir = "splash/" + getChannelName();
		try {
			String[] names = context.getAssets().list(dir);
			// Sorting makes the display order follow the file names, e.g. "1.png" before "2.png",
			// whatever order AssetManager.list returns.
			Arrays.sort(names);
			for (String name : names) {
				// Only names ending in lower-case ".png" are used.
				if (!name.endsWith(".png")) {
					continue;
				}
				InputStream in = context.getAssets().open(dir + "/" + name);
				try {
					// BitmapFactory.decodeStream gives null for data it cannot decode, so a
					// SplashBitmap may carry a null bitmap.
					list.add(new SplashBitmap(dir + "/" + name, BitmapFactory.decodeStream(in), SPLASH_SECONDS));
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			// An IOException ends the scan, but images read before it are still returned.
			e.printStackTrace();
		}
		return list.isEmpty() ? null : list.iterator();
	}

	// Life-cycle hooks: the base has nothing to do; channels override them and call through super.

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onDestory(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
