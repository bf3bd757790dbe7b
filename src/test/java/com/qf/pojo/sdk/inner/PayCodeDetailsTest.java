/*
 * Checks that PayCodeDetails.get finds a "code:name" entry by its name or code, and a bare entry
 * by its whole text. Partial text and unknown codes give null.
 */
package com.qf.pojo.sdk.inner;

import static org.junit.Assert.*;

import org.junit.Test;

public class PayCodeDetailsTest {
	@Test
	public void picksByKeywordOrCodeAndGivesNullForNeither() {
		PayCodeDetails p = new PayCodeDetails();
		p.setPayCodes(new String[] { "002:提示", "001:全部章节解锁", "TOOL3" });
		assertEquals("001:全部章节解锁", p.get("全部章节解锁"));
		assertEquals("002:提示", p.get("002"));
		assertEquals("TOOL3", p.get("TOOL3"));
		assertNull(p.get("提示:"));
		assertNull(p.get("003"));
	}
}
