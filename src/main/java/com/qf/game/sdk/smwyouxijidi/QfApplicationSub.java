/*
 * Loads the native library megjb during application initialisation; System.loadLibrary throws
 * UnsatisfiedLinkError if the library is not packaged.
 */
package com.qf.game.sdk.smwyouxijidi;

import android.content.Context;

import com.qf.game.sdk.base.ctx.QfApplication;

/**
 * 说明：Application 实例，在此加载计费SDK所需的本地库
 */
public class QfApplicationSub extends QfApplication {
	/**
	 * 说明：在 onCreate 里面调用，用于初始化各provider提供的功能、全局变量等
	 */
	@Override
	public void initInOnCreate(Context context) {
		System.loadLibrary("megjb");
	}

}
