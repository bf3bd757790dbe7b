package com.bridetra.platform.single.j;

/** Stand-in for the pay platform's order. */
public class c {
	/** The platform's order id, set by b(String). */
	public String a;
	/** The product's title. */
	public String b_3;
	/** The third-pay name. */
	public String e_3;
	/** The product id. */
	public String g_2;
	/** The game's order id (the props' user data). */
	public String h_2;
	private final String yuan;
	private String payCode;
	private String payChannel;

	public c(String yuan) {
		this.yuan = yuan;
	}

	/** The price in yuan. */
	public String m() {
		return yuan;
	}

	public String i() {
		return payCode;
	}

	public void i(String payCode) {
		this.payCode = payCode;
	}

	public void b(String id) {
		a = id;
	}

	public void f(String payChannel) {
		this.payChannel = payChannel;
	}
}
