package com.bw30.pay.utils;

/**
 * Stand-in for the bw30 pay SDK's resource lookup: the id of an app resource, from the app's R.
 */
public class MResource {
	private static final String R_CLASS = "com.jaldavel.theroom.china.R$";

	public static int getIdByName(String type, String name) {
		try {
			return Class.forName(R_CLASS + type).getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("No resource " + type + "/" + name, e);
		}
	}
}
