package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

/**
 * The program-guide categories of the bundled category list.
 */
public class Categories {

	private ArrayList<Category> category;

	public ArrayList<Category> getCategory() {
		return category;
	}
}
