package com.qf.game.sdk.stwaiyouxi;

/**
 * 说明：SDK 的具体参数，为json串
 */
public class Nto1SdkConfig {

	/**
	 * 说明：SDK 的具体参数，为json串（渠道号、游戏号及各金额对应的计费代码）
	 */
	public static final String args_json = "{\"cid\":\"15\",\"gid\":\"1007\",\"payCodes\":{\"1200\":[{\"code\":\"TOOL1\",\"kw\":\"全部章节解锁\"}]}}";
}
