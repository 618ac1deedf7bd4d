package com.tordenix.android.dmb.ui.widget.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	
	/**
	 * Gets wheel items count
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Gets wheel maximum length
	 * @return the items maximum length
	 */
	public int getMaximumLength();

	/**
	 * Gets a wheel item
	 * @param index the item index
	 * @return the item
	 */
	public String getItem(int index);
}
