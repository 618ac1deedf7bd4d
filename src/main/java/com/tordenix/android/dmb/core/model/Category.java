package com.tordenix.android.dmb.core.model;

/**
 * 편성표 장르. 목록에는 이름이 보인다.
 */
public class Category {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
