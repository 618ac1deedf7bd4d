package com.tordenix.android.dmb.ui.widget.wheel;

import android.view.View;

/**
 * Wheel View Adapter interface. 
 */
public interface WheelViewAdapter {
	
	/**
	 * Gets wheel item count
	 * @return the wheel item count
	 */
	public int getItemsCount();
	
	/**
	 * Get a wheel item
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView);
	
	/**
	 * Get an empty wheel item
	 * @param convertView the old view to reuse if possible
	 * @return the wheel empty item view or null to set view to null
	 */
	public View getEmptyItem(View convertView);

	/**
	 * Get an extended empty wheel item
	 * @param convertView the old view to reuse if possible
	 * @return the wheel extended empty item view or null to set view to null
	 */
	public View getEmptyExtendedItem(View convertView);

	/**
	 * Get a wheel label item
	 * @param label Label string to set to view
	 * @param convertView the old view to reuse if possible
	 * @return the wheel label item view or null to set view to null
	 */
	public View getLabelItem(String label, View convertView);
}
