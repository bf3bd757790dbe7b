package com.bridetra.platform.single.item;

/** Stand-in for the pay platform's card-game flag: this game is no card game. */
public class DKCMMdoData {
	public static boolean isCardgameFlag() {
		return false;
	}
}
