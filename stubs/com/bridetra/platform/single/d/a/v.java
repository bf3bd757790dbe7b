package com.bridetra.platform.single.d.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stand-in for u's handler of UniPay's answer: what 0 is paid, else what is the error and obj its text. */
public class v extends Handler {
	private final u pay;

	public v(u pay) {
		super(Looper.getMainLooper());
		this.pay = pay;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			pay.a();
		} else {
			pay.a(msg.what, (String) msg.obj);
		}
	}
}
