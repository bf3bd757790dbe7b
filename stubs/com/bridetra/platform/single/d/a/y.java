package com.bridetra.platform.single.d.a;

/** Stand-in for the pay platform's pay method: a(payItem) pays the item. */
public abstract class y {
	public abstract void a(Object... para);
}
