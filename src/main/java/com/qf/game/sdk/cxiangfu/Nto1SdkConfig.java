/*
 * Embedded JSON configuration string parsed by this channel's game center during initialization.
 */
package com.qf.game.sdk.cxiangfu;

public class Nto1SdkConfig {

	/**
	 * isLandScape为横竖屏设置, exchangeRate为汇率设置（元/游戏币）
	 */
	public final static String args_json = "{\"cid\":\"15\",\"exchangeRate\":\"1\",\"gid\":\"1007\","
			+ "\"isLandScape\":\"true\"" + "}";
}
