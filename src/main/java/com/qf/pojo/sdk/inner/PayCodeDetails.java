package com.qf.pojo.sdk.inner;

/**
 * 说明：一个金额对应的计费代码，每项为 "code" 或 "code:关键字"
 */
public class PayCodeDetails {
	/**
	 * Empty by default, so get answers null before setPayCodes.
	 */
	private String[] payCodes = new String[0];

	public void setPayCodes(String[] payCodes) {
		this.payCodes = payCodes;
	}

	/** The entry whose keyword, or whole code, equals key; null when none does. */
	public String get(String key) {
		for (String entry : payCodes) {
			// Only the first colon splits: "001:a:b" has keyword "a:b". The first matching entry
			// wins, and both "001" and "全部章节解锁" find "001:全部章节解锁".
			int colon = entry.indexOf(':');
			String code = colon < 0 ? entry : entry.substring(0, colon);
			String keyword = colon < 0 ? null : entry.substring(colon + 1);
			if (code.equals(key) || (keyword != null && keyword.equals(key))) {
				return entry;
			}
		}
		return null;
	}
}
