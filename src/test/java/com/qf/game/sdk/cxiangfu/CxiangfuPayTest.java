/*
 * Robolectric tests that drive a CXiangfu payment from a plain game activity through the bw30 pay
 * screens. pay() calls QfGameCenterSub.startPayment and takes the intent it starts, open()
 * launches BWPayActivity with that intent, and the tests then check views and the callback codes
 * gathered in whats. device() sets the shadow network and SIM state, so it must run before a
 * screen is opened or resumed. Static switches on BWPayWaitingFragment and AlipayUtil choose the
 * SMS and Alipay outcomes, and one test points the "qf_pay_server" meta-data at a local HttpServer
 * to count confirm posts.
 */
package com.qf.game.sdk.cxiangfu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bw30.pay.fragments.BWPayWaitingFragment;
import com.bw30.pay.ui.BWPayActivity;
import com.bw30.pay.utils.AlipayUtil;
import com.bw30.pay.utils.PayUtils;
import com.jaldavel.theroom.china.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CxiangfuPayTest {
	/**
	 * The what codes passed to the payment callback, in order of arrival, across every pay() call
	 * in one test.
	 */
	private final List<Integer> whats = new ArrayList<Integer>();
	/**
	 * The four main-screen panels; assertPanel expects exactly one of them to be visible.
	 */
	private static final int[] PANELS = { R.id.bwpay_main_confirm_layout, R.id.bwpay_nosim_hasnet_layout,
			R.id.bwpay_hassim_nonet_layout, R.id.bwpay_nosim_nonet_layout };

	/**
	 * net true gives a connected Wi-Fi active network and false gives none; sim picks READY or
	 * ABSENT. It changes the application's shared services, so screens see it only when they next
	 * read them.
	 */
	private static void device(boolean net, boolean sim) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED) : null);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(sim ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
	}

	/** Pays as MainActivity does; answers the intent that opens the pay screens. */
	private Intent pay(int money) {
		// setup drives the activity to resumed, so startPayment can start the pay screen from it.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QfGameCenterSub sub = new QfGameCenterSub();
		sub.init(game, "1007", null);
		// 1200 here is shown as 12 on the pay screen, so the amount is in hundredths of a unit;
		// the lambda keeps only what.
		sub.startPayment(game, "o1", money, "全部章节解锁", "extra", (what, code, data) -> whats.add(what));
		// Gives the intent startPayment started, or null if none was started.
		return shadowOf(game).getNextStartedActivity();
	}

	private static ActivityController<BWPayActivity> open(Intent intent) {
		// setup runs create, start and resume, so BWPayMainFragment is added and its views can be
		// found.
		return Robolectric.buildActivity(BWPayActivity.class, intent).setup();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the main-looper work the click posted, such as fragment transactions or dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String awaitStatus(Activity a) throws InterruptedException {
		// Polls up to 200 times at 10 ms (about 2 s), idling the main looper each round so posted
		// fragment changes can run; if the status view never appears, the cast and getText below
		// throw.
		for (int i = 0; i < 200 && a.findViewById(R.id.pay_status_tv) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((TextView) a.findViewById(R.id.pay_status_tv)).getText().toString();
	}

	private static void assertPanel(Activity a, int shown) {
		for (int p : PANELS) {
			// Fails if any other panel is visible or the chosen one is hidden.
			assertEquals(p == shown, a.findViewById(p).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void mainScreenShowsOrderAndPanelFollowsNetworkSimAndMaxFee() {
		device(true, true);
		ActivityController<BWPayActivity> c = open(pay(1200));
		BWPayActivity a = c.get();
		// 1200 becomes 12 at the shown rate of 1 game coin per yuan.
		assertEquals("您打算用12游戏币购买全部章节解锁", ((TextView) a.findViewById(R.id.bwpay_detail_tv)).getText().toString());
		assertEquals("(1游戏币=1元人民币)", ((TextView) a.findViewById(R.id.bwpay_rate_tv)).getText());
		assertEquals("12", ((TextView) a.findViewById(R.id.bwpay_paymoney_tv)).getText());
		assertEquals(View.GONE, a.findViewById(R.id.bwpay_username_tv).getVisibility());
		assertPanel(a, R.id.bwpay_main_confirm_layout);
		device(true, false);
		// Pausing and resuming makes the screen read network and SIM again; the panel is expected
		// to follow each new state.
		c.pause().resume();
		assertPanel(a, R.id.bwpay_nosim_hasnet_layout);
		device(false, true);
		c.pause().resume();
		assertPanel(a, R.id.bwpay_hassim_nonet_layout);
		device(false, false);
		c.pause().resume();
		assertPanel(a, R.id.bwpay_nosim_nonet_layout);
		device(true, true);
		// 5000 is above the 3000 MAX_FEE in BWPayService, and with both network and SIM the no-SIM
		// panel is expected.
		assertPanel(open(pay(5000)).get(), R.id.bwpay_nosim_hasnet_layout);
	}

	@Test
	public void closeThenConfirmCancels() {
		device(true, true);
		BWPayActivity a = open(pay(1200)).get();
		click(a, R.id.bwpay_close_btn);
		// Confirming the close dialog is expected to report what 1 and finish the pay screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1), whats);
		assertTrue(a.isFinishing());
	}

	@Test
	public void statusConfirmAnswersCallerAndConfirmsDone() throws Exception {
		List<String> confirms = new CopyOnWriteArrayList<String>();
		// Port 0 takes any free local port, which is then read back for the meta-data URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records each request body and answers "{}", whose 2 bytes match the declared length.
		server.createContext("/confirm", ex -> {
			confirms.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		server.start();
		Context app = RuntimeEnvironment.getApplication();
		// Writes the server URL into the app's meta-data so confirm requests reach /confirm on
		// this server.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("qf_pay_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		device(true, true);
		// One intent is reused for all seven screens, so every confirm reports to the same
		// callback and order.
		Intent intent = pay(1200);
		for (int status = 1; status <= 7; status++) {
			BWPayActivity a = open(intent).get();
			a.getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, PayUtils.getStatusFragment(status))
					.commit();
			shadowOf(Looper.getMainLooper()).idle();
			click(a, R.id.bwpay_confirm_btn);
			assertTrue(a.isFinishing());
		}
		// Expected per status 1 to 7: 0 for 1 and 4, 34 for 2, 5 and 7, and 1 for 3 and 6.
		assertEquals(Arrays.asList(0, 34, 1, 0, 34, 1, 34), whats);
		// Confirm posts arrive on the server's own threads; waits up to 3 s for two of them.
		for (int i = 0; i < 300 && confirms.size() < 2; i++) {
			Thread.sleep(10);
		}
		server.stop(0);
		assertEquals(2, confirms.size());
		// Bodies are form-encoded, starting with the channel and the order id "o1" given in pay().
		assertTrue(confirms.get(0).startsWith("channel=CXiangfu&orderId=o1&"));
	}

	@Test
	public void smsFailedCloseShowsStatus2() throws Exception {
		// With SMS unpaid, the waiting step goes on to the SMS-failed screen.
		BWPayWaitingFragment.setSmsPaid(false);
		device(true, true);
		BWPayActivity a = open(pay(1200)).get();
		click(a, R.id.bwpay_main_pay_btn);
		// The close button on the SMS-failed screen is expected to show the SMS failure status.
		click(a, R.id.bwpay_close_btn);
		assertEquals("短信支付失败！", awaitStatus(a));
	}

	@Test
	public void onlinePayShowsStatusOfAlipayResult() throws Exception {
		device(true, false);
		String[][] cases = { { "9000", "在线支付成功，请确定后查收您的商品！" }, { "4000", "在线支付失败！" } };
		for (String[] c : cases) {
			// Sets the Alipay result status the next online payment receives.
			AlipayUtil.setResultStatus(c[0]);
			BWPayActivity a = open(pay(1200)).get();
			click(a, R.id.bwpay_zhifubao_image_btn);
			assertEquals(c[1], awaitStatus(a));
			// The loading dialog must be dismissed once the status is shown.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// from the SMS-failed screen
		BWPayWaitingFragment.setSmsPaid(false);
		AlipayUtil.setResultStatus("6001");
		// With a SIM present, the main pay button takes the SMS path to the failed screen, and
		// Alipay is started from there.
		device(true, true);
		BWPayActivity a = open(pay(1200)).get();
		click(a, R.id.bwpay_main_pay_btn);
		click(a, R.id.bwpay_zhifubao_image_btn);
		assertEquals("您已取消了在线支付！", awaitStatus(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
