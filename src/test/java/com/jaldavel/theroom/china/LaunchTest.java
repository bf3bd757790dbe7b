/*
 * Robolectric tests of the app's launch path. In one case the splash activity shows a channel
 * image and later starts MainActivity, whose creation initialises the SDK. In the other, a channel
 * without splash images starts MainActivity at once and the splash finishes.
 */
package com.jaldavel.theroom.china;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashShowsImageThenOpensMainActivityWhichInitialises() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(((BitmapDrawable) splash.imageView.getDrawable()).getBitmap());
		// Advances the main looper's clock by three seconds so delayed work posted by the splash
		// can run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelWithoutSplashImagesOpensMainActivityAtOnce() {
		Application app = RuntimeEnvironment.getApplication();
		// getChannel reads the meta-data on every call, so writing it into the shadow package info
		// before the activity is built switches the channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("qf_channel", "stwaiyouxi");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
