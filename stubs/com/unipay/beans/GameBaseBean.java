package com.unipay.beans;

/** Stand-in for China Unicom's UniPay SDK: the game's details. */
public class GameBaseBean {
	private final String text;

	public GameBaseBean(String appId, String cpCode, String cpId, String company, String phone, String gameName,
			String uid, String channelId) {
		text = "appId=" + appId + ", cpCode=" + cpCode + ", cpId=" + cpId + ", company=" + company + ", phone="
				+ phone + ", gameName=" + gameName + ", uid=" + uid + ", channelId=" + channelId;
	}

	@Override
	public String toString() {
		return "GameBaseBean{" + text + "}";
	}
}
