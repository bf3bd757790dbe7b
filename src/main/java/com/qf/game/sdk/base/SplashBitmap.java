/*
 * Holds one splash image: its asset path, the decoded bitmap and how many seconds it stays shown.
 */
package com.qf.game.sdk.base;

import android.graphics.Bitmap;

/**
 * 说明：渠道的一张闪屏图片
 */
public class SplashBitmap {
	public String assetsName;
	public Bitmap bitmap;
	public int visibleSeconds;

	public SplashBitmap(String assetsName, Bitmap bitmap, int visibleSeconds) {
		this.assetsName = assetsName;
		this.bitmap = bitmap;
		this.visibleSeconds = visibleSeconds;
	}
}
