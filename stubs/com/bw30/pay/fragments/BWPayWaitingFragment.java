package com.bw30.pay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bw30.pay.utils.MResource;
import com.bw30.pay.utils.PayUtils;

/**
 * Stand-in for the bw30 pay SDK's SMS payment step. No SMS is sent: it answers unpaid by going on
 * to BWPaySmsPayFailFragment unless a test has called setSmsPaid(true), then it shows status 1.
 */
public class BWPayWaitingFragment extends Fragment {
	private static boolean smsPaid;

	/** For tests only: the answer of the next SMS payments. */
	public static void setSmsPaid(boolean paid) {
		smsPaid = paid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getFragmentManager().beginTransaction().replace(MResource.getIdByName("id", "main_layout"),
				smsPaid ? PayUtils.getStatusFragment(1) : new BWPaySmsPayFailFragment()).commit();
	}
}
