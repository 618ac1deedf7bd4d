/*
 * Two-state outcome flag whose one-letter code, "S" or "F", is read through getCode.
 */
package com.tordenix.android.dmb.network.model.enums;

public enum Results {
	
	SUCCESS("S"),
	FAILURE("F");

	private final String mf_strCode;
	
	Results(String strCode) {
		this.mf_strCode = strCode;
	}
	
	public String getCode() {
		return mf_strCode;
	}
}
