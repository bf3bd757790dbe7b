/*
 * Robolectric tests that run three carrier channels through init, payment and the spending limit.
 * Each billing library used here exposes a static setNextResult hook that fixes the next payment's
 * outcome, plus fields recording the last pay code. checkChannel expects hook 1 to give what 0
 * with the order JSON, 2 to give 34 and 3 to give 1.
 */
package com.qf.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.utils.TimeLimit;
import com.unicom.dcLoader.Utils;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CarrierChannelsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void backToUnpaid() {
		// The hooks are static and outlive a test, so each is set back to result 2 afterwards.
		GameInterface.setNextResult(2);
		EgamePay.setNextResult(2);
		Utils.getInstances().setNextResult(2);
	}

	/** what and data of the last answer. */
	private final Object[] answer = new Object[2];

	/**
	 * answer[0] is cleared first, so a payment that never calls back leaves null and fails the
	 * assertion.
	 */
	private void pay(QfGameCenterBasic sub) {
		answer[0] = null;
		sub.startPayment(activity, "42", 1200, "全部章节解锁", "extra", (what, code, data) -> {
			answer[0] = what;
			answer[1] = data;
		});
	}

	/** init, paid, unpaid and the limit refusal, as MainActivity calls the channel. */
	private void checkChannel(QfGameCenterBasic sub, String type, String limitName, int dayLimit,
			IntConsumer setResult, Supplier<String> lastPayCode, String expectedCode) throws Exception {
		// The init callback's data must be JSON whose "type" names the channel.
		sub.init(activity, "1007", (what, code, data) -> {
			answer[0] = what;
			answer[1] = data;
		});
		assertEquals(0, answer[0]);
		assertEquals(type, new JSONObject((String) answer[1]).getString("type"));

		setResult.accept(1);
		pay(sub);
		assertEquals(0, answer[0]);
		JSONObject paid = new JSONObject((String) answer[1]);
		// The paid result must carry the order id, cbData and the 1200 fen passed to startPayment.
		assertEquals("42|extra|1200", paid.getString("orderId") + "|" + paid.getString("cbData") + "|" + paid.getInt("amount"));
		assertEquals(expectedCode, lastPayCode.get());

		setResult.accept(2);
		pay(sub);
		assertEquals(34, answer[0]);
		setResult.accept(3);
		pay(sub);
		assertEquals(1, answer[0]);

		setResult.accept(1);
		// Adding dayLimit minus 1200 fen brings the channel's day total so close to its limit that
		// the next 1200-fen order is refused with 34, even though the library would pay.
		TimeLimit.addMoney(activity, limitName, dayLimit - 1200);
		pay(sub);
		assertEquals(34, answer[0]);
	}

	@Test
	public void youxijidiPaysWithTheOrderNumberAsBillingIndex() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A numeric device id lets SysInfo use it as the UDID instead of a value derived from the
		// Android ID.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		checkChannel(new com.qf.game.sdk.smwyouxijidi.QfGameCenterSub(), "Youxijidi", "Youxijidi", 20000,
				GameInterface::setNextResult, () -> GameInterface.lastPayCode, "001:全部章节解锁");
		// "1", the IMEI in base 62 padded to 9, then the device/channel and random parts.
		assertTrue(GameInterface.lastBillingIndex, GameInterface.lastBillingIndex.matches("12fbrfTblQ[0-9a-zA-Z]{6,}"));
		GameInterface.setNextResult(7);
		// Takes 20000 fen off the day total left by checkChannel so the limit no longer refuses
		// the next order.
		TimeLimit.addMoney(activity, "Youxijidi", -20000);
		// A fresh instance starts uninitialised and must run init, here without a callback, before
		// startPayment reaches the library.
		QfGameCenterBasic sub = new com.qf.game.sdk.smwyouxijidi.QfGameCenterSub();
		sub.init(activity, "1007", null);
		pay(sub);
		// Library result 7 is expected to reach the caller as 9.
		assertEquals(9, answer[0]);
	}

	@Test
	public void aiyouxiPaysWithTheToolAlias() throws Exception {
		checkChannel(new com.qf.game.sdk.stwaiyouxi.QfGameCenterSub(), "Aiyouxi", "Aiyouxi", 20000,
				EgamePay::setNextResult, () -> EgamePay.lastParams.get("toolsAlias"), "TOOL1:全部章节解锁");
	}

	@Test
	@Config(application = com.qf.game.sdk.suwwoshangdian.QfApplicationSub.class)
	public void woshangdianPaysAfterTheApplicationInitialisedTheSdk() throws Exception {
		// The @Config application makes the channel's QfApplicationSub run initInOnCreate when the
		// test application is created, before checkChannel calls init.
		checkChannel(new com.qf.game.sdk.suwwoshangdian.QfGameCenterSub(), "Woshangdian", "Woshangdian", 50000,
				Utils.getInstances()::setNextResult, () -> Utils.getInstances().lastPayCode, "001:全部章节解锁");
	}
}
