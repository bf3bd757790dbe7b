/*
 * Shows the SDK's splash bitmaps one after another, each for its own visibleSeconds, then opens
 * MainActivity and finishes. onStart fetches the images and starts switchHandler, which
 * reschedules itself once per image; onStop sets isPaused so the next message ends the chain.
 */
package com.jaldavel.theroom.china;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qf.game.sdk.base.QfGameCenter;
import com.qf.game.sdk.base.SplashBitmap;

import java.util.Iterator;

public class SplashActivity extends Activity {
	private static String TAG = "SplashActivity";
	// 引导图片
	ImageView imageView = null;
	Iterator<SplashBitmap> logoIter;

	int _offset = -1;
	boolean isPaused = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		// 适应全屏设备
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);

		setContentView(imageView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		
		//检查是否有分渠道的SplashBitmap，如果有则依次显示，否则直接进入主界面
		//debug
		Iterator<SplashBitmap> logoIterTemp = QfGameCenter.getInstance().getSplashBitmap(this);
		// This iterator is used up just for logging, so a fresh one is fetched below for display.
		while (logoIterTemp != null && logoIterTemp.hasNext()) {
			SplashBitmap next = logoIterTemp.next();
			Log.d(TAG, next.assetsName);
		}
		
		logoIter = QfGameCenter.getInstance().getSplashBitmap(this);

		// With no splash images the activity goes straight to MainActivity.
		if (logoIter == null) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			isPaused = false;
			// Each onStart takes a new iterator, so after a stop and restart the sequence begins
			// again from the first image.
			switchHandler.sendEmptyMessage(0);
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// 界面不可见时停止切换
		isPaused = true;
	}

	final Handler switchHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// isPaused is set by onStop; dropping the message here ends the chain, since nothing
			// else reschedules it.
			if (isPaused) {
				return;
			}
			
			if (!logoIter.hasNext()) {
				isPaused = true;
				// logo序列自身完毕后再进入UNITY主界面
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				return;
			}

			SplashBitmap logo = logoIter.next();
			
			//debug
			Log.d(TAG, logo.assetsName);
			
			// A null bitmap throws at getWidth and is caught; the view keeps its previous image
			// and the delay below still runs.
			try {
				Bitmap bm = logo.bitmap;
				
				Log.i("QfSdk", String.format("Splash Bitmap:{%d,%d}", bm.getWidth(), bm.getHeight()));
				
				imageView.setImageBitmap(bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// E.g. visibleSeconds 3 keeps this image for 3000 ms before the next message shows the
			// following one.
			sendEmptyMessageDelayed(0, logo.visibleSeconds * 1000);
		}
	};

}
