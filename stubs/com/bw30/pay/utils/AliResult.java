package com.bw30.pay.utils;

/**
 * Stand-in for the bw30 pay SDK's Alipay result parser: reads resultStatus out of
 * "resultStatus={9000};memo={...};result={...}".
 */
public class AliResult {
	public String resultStatus;

	public AliResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}
}
