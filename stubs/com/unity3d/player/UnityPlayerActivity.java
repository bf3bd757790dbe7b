package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity: a plain Activity, since the engine is not
 * rebuilt. The game would drive MainActivity's Do* methods from inside it.
 */
public class UnityPlayerActivity extends Activity {
}
