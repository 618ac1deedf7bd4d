/*
 * A channel entry whose sync id is set to "SCAN" on construction.
 */
package com.tordenix.android.dmb.core.model;

public class ScanButton extends DMBChannel {

	public ScanButton(){
		super();
		setSyncId("SCAN");
	}
}
