package com.bridetra.platform.single.l;

/** Stand-in for the pay platform's price: a() in whole yuan, b() the product's title. */
public class r {
	private final String yuan;
	private final String title;

	public r(String yuan, String title) {
		this.yuan = yuan;
		this.title = title;
	}

	public String a() {
		return yuan;
	}

	public String b() {
		return title;
	}
}
