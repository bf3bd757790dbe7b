package com.bw30.pay.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bw30.pay.fragments.BWPayMainFragment;
import com.bw30.pay.utils.MResource;

/**
 * Stand-in for the bw30 pay SDK's activity: holds the pay screens in "main_layout", starting
 * with BWPayMainFragment.
 */
public class BWPayActivity extends FragmentActivity {
	private int currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getIntExtra("orientation", 2) == 1
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(MResource.getIdByName("layout", "bwpay_activity"));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(MResource.getIdByName("id", "main_layout"), new BWPayMainFragment()).commit();
		}
	}

	/** The screen shown: 1 main, 5 status, 6 SMS failed. */
	public void setCurrentFrament(int fragment) {
		currentFragment = fragment;
	}

	public void resetTitle() {
		setTitle(currentFragment == 5 ? "支付结果" : "支付");
	}

	/** No ad banner here. */
	public View getBannerView() {
		return null;
	}
}
