package com.bridetra.platform.single.callback;

/** Stand-in for the pay platform's callback: each answer is a JSON text. */
public interface IDKSDKCallBack {
	void onResponse(String response);
}
