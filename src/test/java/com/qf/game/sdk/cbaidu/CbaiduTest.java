/*
 * Robolectric tests of the cbaidu channel through MainActivity, with this package's
 * QfApplicationSub as the test application. paidThenUnpaid points qf_pay_server at a local HTTP
 * server that accepts every order as QF123. It toggles UniPay between paid and unpaid and checks
 * what the pay centre, the engine and the channel's logs receive. initExitAndLifeCycle checks
 * which DKPlatform calls init, exit and each life-cycle step make.
 */
package com.qf.game.sdk.cbaidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.jaldavel.theroom.china.MainActivity;
import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.QfGameCenter;
import com.sun.net.httpserver.HttpServer;
import com.unipay.unipay_sdk.UniPay;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = QfApplicationSub.class)
public class CbaiduTest {
	private static void meta(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		// getChannel and QfServerTask read the meta-data afresh, so values written here affect
		// objects created afterwards.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(key, value);
	}

	private static String last(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// An empty string rather than null, so callers can use equals and substring directly.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	/** DoBilling, then waits for the engine's answer; gives the pay centre's JSON, "" if it gave none. */
	private static String bill(MainActivity act, String unity) throws Exception {
		// Clearing the log first makes the wait below see only this order's messages.
		ShadowLog.clear();
		act.DoBilling("all");
		// Polls for up to 200 × 20 ms, idling the main looper, until the engine's last message is
		// the expected one.
		for (int k = 0; k < 200 && !last("Unity").equals(unity); k++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(unity, last("Unity"));
		return last("GamePropsActivity");
	}

	@Test
	public void paidThenUnpaid() throws Exception {
		meta("qf_channel", "cbaidu");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = "{\"resultCode\":0,\"qfOrderId\":\"QF123\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		// Set after the server starts, since its port is only known then.
		meta("qf_pay_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();

		UniPay.setPaid(true);
		JSONObject paid = new JSONObject(bill(act, "ScriptPurchase.OnBillingResult(paySuccess)"));
		// The paid order logs status 3010 and its 1200-fen price as "12", in yuan.
		assertEquals(3010, paid.getInt("function_status_code"));
		assertEquals("12", paid.getString("bd_order_price"));
		String order = paid.getString("bd_order_id");
		// The pay centre's order id has 34 characters and ends with QF123, the id the QF server
		// returned.
		assertEquals(34, order.length());
		assertEquals("01055700000015000000QF123", order.substring(9));
		// The log under tag "u" must end with the amount and the order id prefixed by GK.
		assertTrue(last("u").endsWith("money=1200, orderId=GK" + order + "}"));
		// The "Success" log joins result code, text and the payment JSON with "__".
		JSONObject data = new JSONObject(last("Success").substring("0__支付成功__".length()));
		assertEquals(1200, data.getInt("amount"));
		assertEquals("extra", data.getString("cbData"));

		UniPay.setPaid(false);
		JSONObject unpaid = new JSONObject(bill(act, "ScriptPurchase.OnBillingResult(payFail)"));
		assertEquals(3011, unpaid.getInt("function_status_code"));
		assertTrue(unpaid.getString("bd_order_id").endsWith("01055700000015000000QF123"));
		// An unpaid order reaches the caller with what 34.
		assertTrue(last("Fail").startsWith("34__购买失败__{"));

		final String[] small = new String[1]; // 35 fen reach the pay centre as 0.35 yuan
		// Called directly rather than through DoBilling, to send an amount that is not a whole
		// yuan.
		QfGameCenter.getInstance().startPayment(act, "35", 35, "金币", "", (what, code, json) -> small[0] = code);
		for (int k = 0; k < 200 && small[0] == null; k++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(DKPlatform.getInstance().calls.contains("invokePayCenterActivity 0.35"));

		server.stop(0); // the next order finds the QF server closed: the pay centre is not opened
		// With the server stopped, the pay centre logs nothing, so bill returns "", and the engine
		// still hears payFail.
		assertEquals("", bill(act, "ScriptPurchase.OnBillingResult(payFail)"));
		assertTrue(last("Fail").startsWith("34__"));
	}

	@Test
	public void initExitAndLifeCycle() {
		List<String> calls = DKPlatform.getInstance().calls;
		// DKPlatform's call list is shared. Its last entry comes from the application's creation
		// under @Config, and clearing it leaves only this test's calls.
		assertEquals("invokeBDInitApplication", calls.get(calls.size() - 1));
		calls.clear();
		meta("qf_channel", "cbaidu");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final String[] init = new String[1];
		QfGameCenter.getInstance().init(c.get(), "1007", new GenericCallback() {
			@Override
			public void onFinished(int what, String code, String data) {
				init[0] = what + " " + data;
			}
		});
		assertEquals("0 {\"type\":\"Baidu\"}", init[0]);
		c.get().DoExit();
		// DoExit quits at once here, with no dialog and no looper idling.
		assertEquals("ScriptPurchase.OnQuitGame(QuitGame)", last("Unity"));
		c.pause().resume().stop().destroy();
		// The expected order is setup's create and resume, the explicit init, the exit, then
		// pause, resume and the stop/destroy step.
		assertEquals(Arrays.asList("init", "bdgameInit", "resumeBaiduMobileStatistic", "init", "bdgameInit",
				"bdgameExit", "pauseBaiduMobileStatistic", "resumeBaiduMobileStatistic", "stopSuspenstionService"),
				calls);
	}
}
