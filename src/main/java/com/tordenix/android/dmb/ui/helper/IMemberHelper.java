/*
 * Supplies phone number, device ID and app version for member requests.
 */
package com.tordenix.android.dmb.ui.helper;

public interface IMemberHelper {

	public abstract String getPhoneNumber();

	public abstract String getDeviceID();

	public abstract String getCurrentAppVer();

}
