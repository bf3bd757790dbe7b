package com.bridetra.platform.single.setting;

/** Stand-in for the pay platform's device and channel settings (Unicom's MNC, the project's channel id). */
public class DKSingleSDKSettings {
	public static final String PHONE_MNC = "01";
	public static final String SDK_CHANNELID = "15";
}
