/*
 * Robolectric tests of TimeLimit's day and month sums, and of QfPayTask against a local HTTP
 * server.
 */
package com.qf.game.sdk.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.qf.game.sdk.basic.task.QfPayTask;
import com.qf.game.sdk.basic.utils.TimeLimit;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasicUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private int limit(int monthLimit, int dayLimit) {
		final int[] status = { -1 };
		// needLimit calls back synchronously, so the status is set when limit returns; -1 would
		// show it never called back.
		TimeLimit.needLimit(app, "Test", monthLimit, dayLimit, s -> status[0] = s);
		return status[0];
	}

	@Test
	public void timeLimitRefusesAtTheDaysAndTheMonthsSumAndRestartsTheDay() {
		TimeLimit.addMoney(app, "Test", 1200);
		// With 1200 fen added, month 1200 < 2401 and day 1200 < 1201 give 0. A day limit of 1200
		// is reached because 1200 >= 1200, and a month limit of 1200 likewise.
		assertEquals(0, limit(2401, 1201));
		assertNotEquals(0, limit(2401, 1200));
		assertNotEquals(0, limit(1200, 5000));
		assertEquals(0, limit(2401, 1201));
		// Sums are kept per channel, so money for "Other" does not move "Test".
		TimeLimit.addMoney(app, "Other", 5000);
		assertEquals(0, limit(2401, 1201));

		// Backdating the day's period makes sum treat the stored day total as 0. The next addMoney
		// then stores day 1200 and month 2400, so only a month limit of 2400 refuses.
		app.getSharedPreferences("qf_time_limit", 0).edit().putString("Test_day_period", "20000101").commit();
		TimeLimit.addMoney(app, "Test", 1200);
		assertEquals(0, limit(100000, 1201));
		assertNotEquals(0, limit(2400, 100000));
	}

	private Object[] pay(String server) throws Exception {
		// QfServerTask reads the server address when the task is constructed, so the meta-data is
		// written first.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("qf_pay_server", server);
		final Object[] result = new Object[5];
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("gid", "1007");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new QfPayTask(activity, extra, (code, memo, qfOrderId, notifyUrl, map) -> {
			result[0] = code;
			result[1] = memo;
			result[2] = qfOrderId;
			result[3] = notifyUrl;
			result[4] = map;
		}).execute("CBaidu", "1200", "全部章节解锁", "extra", "42");
		// Waits up to 500 × 10 ms for the listener, idling the main looper so onPostExecute can
		// run there.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void payTaskPostsItsArgumentsAndPassesTheAnswerOn() throws Exception {
		final String[] request = new String[2];
		// Port 0 lets the system choose a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request[0] = exchange.getRequestURI().getPath();
			request[1] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			byte[] answer = "{\"resultCode\":0,\"memo\":\"ok\",\"qfOrderId\":\"Q9\",\"notifyUrl\":\"http://n/\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			Object[] r = pay("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			// The base URL ends in "/" and QfPayTask appends "pay".
			assertEquals("/pay", request[0]);
			for (String field : new String[] { "channel=CBaidu", "payMoney=1200", "productName=全部章节解锁", "cbData=extra", "orderId=42", "gid=1007" }) {
				// Wrapping the body in '&' matches whole fields only, so "orderId=42" cannot match
				// inside another value.
				assertTrue(request[1], ("&" + request[1] + "&").contains("&" + field + "&"));
			}
			assertArrayEquals(new Object[] { 0, "ok", "Q9", "http://n/" }, new Object[] { r[0], r[1], r[2], r[3] });
			assertEquals("Q9", ((Map<?, ?>) r[4]).get("qfOrderId"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void payTaskReportsAnUnreachableServer() throws Exception {
		int port;
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		Object[] r = pay("http://127.0.0.1:" + port + "/");
		// A failed request reports -1 with the exception text as memo.
		assertNotEquals(0, r[0]);
		assertNotNull(r[1]);
	}
}
