package com.qf.game.sdk.base;

/**
 * 说明：SDK 的通用回调，what 为结果码，code 为说明，data 为结果数据（多为 JSON）
 */
public interface GenericCallback {
	/**
	 * A what of 0 is success; the base answers 2 before a successful init.
	 */
	void onFinished(int what, String code, String data);
}
