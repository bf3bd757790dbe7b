package com.bridetra.platform.single.item;

/** Stand-in for the pay platform's pay channel names. */
public class DKOrderPayChannelData {
	public static final String DK_ORDER_CHANNEL_UNICOM_WOSTORE = "cu_wostore";
}
