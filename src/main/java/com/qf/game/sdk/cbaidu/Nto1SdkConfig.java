/*
 * Embedded JSON configuration string that the game center parses during initialization.
 */
package com.qf.game.sdk.cbaidu;

public class Nto1SdkConfig {

	/**
	 * isLandScape 用于设置百度SDK初始化时的横竖屏
	 */
	public final static String args_json = "{\"cid\":\"15\",\"gid\":\"1007\","
			+ "\"isLandScape\":\"true\"" + "}";
}
