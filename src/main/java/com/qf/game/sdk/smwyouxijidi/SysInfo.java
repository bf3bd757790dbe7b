package com.qf.game.sdk.smwyouxijidi;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 说明：设备信息：UDID（可读时为 IMEI，否则由 Android ID 得出的十进制数字串）与 Android ID
 */
public class SysInfo {
	/**
	 * Both stay "" until init runs.
	 */
	private static String udid = "";
	private static String androidId = "";

	public static void init(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null Android ID becomes "" and is then hashed like any other value.
		androidId = id == null ? "" : id;
		String imei = null;
		try {
			// Without READ_PHONE_STATE this throws SecurityException. A null id, or one with
			// non-digits, also takes the fallback below.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (RuntimeException e) {
			// No READ_PHONE_STATE, or no telephony: fall back on the Android ID.
		}
		// 15 decimal digits, like an IMEI, so that getSingleOrder can parse it as a number.
		udid = imei != null && imei.matches("\\d+") ? imei : new BigInteger(md5(androidId), 16).toString().substring(0, 15);
	}

	public static String getUDID() {
		return udid;
	}

	public static String getAndroidId() {
		return androidId;
	}

	/** 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			// MD5 and UTF-8 are required of every Java platform, so the catch only guards the
			// checked exceptions.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x keeps the leading zeros that BigInteger would drop.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
