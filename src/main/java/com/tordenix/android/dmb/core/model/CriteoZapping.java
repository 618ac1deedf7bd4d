/*
 * Zapping subtype that adds nothing beyond an explicit no-argument constructor.
 */
package com.tordenix.android.dmb.core.model;

public class CriteoZapping extends Zapping {

	public CriteoZapping() {
	}

}
