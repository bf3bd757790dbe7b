package com.bridetra.platform.single.e;

import android.content.Context;
import android.util.Log;

/** Stand-in for the pay platform's pay statistics: logs each record under "DKRecord" and sends nothing. */
public class h {
	private static final h INSTANCE = new h();

	public static h a(Context context) {
		return INSTANCE;
	}

	public void a(String id, String channel, String price, boolean flag) {
		Log.i("DKRecord", "a " + id + " " + channel + " " + price + " " + flag);
	}

	public void a(String id, String mnc, String channel, String price, boolean flag) {
		Log.i("DKRecord", "a " + id + " " + mnc + " " + channel + " " + price + " " + flag);
	}

	public void b(String id, String mnc, String channel, String price) {
		Log.i("DKRecord", "b " + id + " " + mnc + " " + channel + " " + price);
	}
}
