package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

/**
 * 편성표 장르 목록 (res/raw/category)
 */
public class Categories {

    private ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
        return category;
    }
}
