package com.bridetra.platform.single.k.a;

import com.bridetra.platform.single.j.c;
import com.bridetra.platform.single.l.r;

/** Stand-in for the pay platform's pay item: a() its price holder (itself), whose c() is the price; b() the order. */
public class b {
	private final r price;
	private final c order;

	public b(r price, c order) {
		this.price = price;
		this.order = order;
	}

	public b a() {
		return this;
	}

	public r c() {
		return price;
	}

	public c b() {
		return order;
	}
}
