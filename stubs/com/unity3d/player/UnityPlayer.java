package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message bridge: instead of reaching a game object it logs each
 * message under the tag "Unity" as "GameObject.Method(argument)".
 */
public final class UnityPlayer {
	public static final String TAG = "Unity";

	private UnityPlayer() {
	}

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i(TAG, gameObject + "." + method + "(" + argument + ")");
	}
}
