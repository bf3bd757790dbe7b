/*
 * Robolectric tests of the MainActivity methods the game engine calls: login, exit, billing, alert
 * and toast. Each test checks the toast shown and the last message logged under the "Unity" tag.
 * It idles the main looper first so posted work has run.
 */
package com.jaldavel.theroom.china;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last message the engine stand-in received. */
	private static String lastUnityMessage() {
		// Null rather than an empty string when nothing was logged, so assertNull can show that no
		// message was sent.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginFailsBeforeInitAndSucceedsAfter() {
		// Built without setup, so onCreate has not run and the SDK is not initialised when DoLogin
		// is first called.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		controller.get().DoLogin();
		idle();
		assertEquals("ScriptPurchase.OnLoginResult(LoginFail)", lastUnityMessage());
		assertEquals("请先执行初始化", ShadowToast.getTextOfLatestToast());

		// setup() drives the same activity through create, start and resume, after which login
		// succeeds.
		controller.setup().get().DoLogin();
		idle();
		assertEquals("ScriptPurchase.OnLoginResult(LoginSuccess)", lastUnityMessage());
	}

	@Test
	public void exitConfirmQuitsAndCancelShowsToast() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.DoExit();
		idle();
		// The negative button is cancel: it shows a toast and sends nothing to the engine.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("取消退出游戏", ShadowToast.getTextOfLatestToast());
		assertNull(lastUnityMessage());

		activity.DoExit();
		idle();
		// A second DoExit opens a fresh dialog, and confirming it sends the quit message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ScriptPurchase.OnQuitGame(QuitGame)", lastUnityMessage());
	}

	@Test
	public void billingReachesTheEngine() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.DoBilling("unlock");
		idle();
		// With the default setup this purchase is expected to fail, reported both to the engine
		// and by toast.
		assertEquals("ScriptPurchase.OnBillingResult(payFail)", lastUnityMessage());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertDialogAndToastShowTheirText() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.DoAlertDialog("标题", "内容");
		activity.DoToast("你好");
		idle();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("标题", dialog.getTitle().toString());
		assertEquals("内容", dialog.getMessage().toString());
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}
}
