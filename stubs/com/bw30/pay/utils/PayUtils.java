package com.bw30.pay.utils;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bw30.pay.fragments.BWPayStatusFragment;

/**
 * Stand-in for the bw30 pay SDK's pay utilities: the SIM check and the status screen.
 */
public class PayUtils {

	/** Whether a ready SIM card is in. */
	public static boolean isSimExists(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The status screen for status 1-7 (see BWPayStatusFragment). */
	public static BWPayStatusFragment getStatusFragment(int status) {
		BWPayStatusFragment fragment = new BWPayStatusFragment();
		Bundle args = new Bundle();
		args.putInt("PayStatus", status);
		fragment.setArguments(args);
		return fragment;
	}
}
