package com.qf.game.sdk.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：按渠道累计当日与当月的支付金额（分），超过限额后不可再充值
 */
public class TimeLimit {
	static final String PREFS = "qf_time_limit";

	public interface LimitListener {
		/** status 0: may pay; non-zero: the day's or the month's limit is reached. */
		void onFinish(int status);
	}

	/**
	 * The month is checked first, so 1 wins when both limits are reached. A sum equal to the limit
	 * already refuses: with 1200 paid today, dayLimit 1200 gives 2.
	 */
	public static void needLimit(Context context, String channel, int monthLimit, int dayLimit, LimitListener listener) {
		SharedPreferences sp = prefs(context);
		int month = sum(sp, channel + "_month", "yyyyMM");
		int day = sum(sp, channel + "_day", "yyyyMMdd");
		listener.onFinish(month >= monthLimit ? 1 : day >= dayLimit ? 2 : 0);
	}

	/**
	 * Synchronized so two calls in one process cannot both add to the same old sum. A sum kept for
	 * a past period restarts at 0 before money is added. Negative money lowers both sums.
	 */
	public static synchronized void addMoney(Context context, String channel, int money) {
		SharedPreferences sp = prefs(context);
		String monthKey = channel + "_month", dayKey = channel + "_day";
		// Both period stamps are rewritten on each call, which is what makes the stored sums count
		// as current.
		sp.edit().putString(monthKey + "_period", today("yyyyMM")).putInt(monthKey, sum(sp, monthKey, "yyyyMM") + money)
				.putString(dayKey + "_period", today("yyyyMMdd")).putInt(dayKey, sum(sp, dayKey, "yyyyMMdd") + money)
				.apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The sum kept under key, or 0 when it was kept for another day or month than the current one. */
	private static int sum(SharedPreferences sp, String key, String periodFormat) {
		// An exact string match. A stored day or month of any other period, year included, reads
		// as 0.
		return today(periodFormat).equals(sp.getString(key + "_period", null)) ? sp.getInt(key, 0) : 0;
	}

	private static String today(String format) {
		// Locale.US keeps the digits ASCII whatever the device locale. The device's time zone
		// decides when a day or month ends.
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}
}
