package com.bridetra.platform.single;

/** Stand-in for the pay platform's settings: the SDK modes init takes. */
public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}
