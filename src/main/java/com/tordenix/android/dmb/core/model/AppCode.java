/*
 * Holds one code-table entry: a group (name, code, numeric value) and a code within it (index,
 * code, value, name), all filled through plain setters. The static constants are group identifiers
 * kept as strings, each paired with its Korean label. toString returns only the code name, so
 * anything that renders these objects through toString shows that name and nothing else.
 */
package com.tordenix.android.dmb.core.model;

/**
 * 애플리케이션 코드 정보
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public class AppCode {

    /** 지역 코드 */
    public static final String APPCODE_LOCATION = "1060";

    /** 이메일 수신로그 */
    public static final String APPCODE_EMAIL = "1100";

    /** 관심 프로그램 */
    public static final String APPCODE_PROGRAM = "1209";

    /** 관심사 */
    public static final String APPCODE_INTEREST = "1210";

    /** 직업 */
    public static final String APPCODE_JOB = "1211";

    /** 인터렉티브 서비스 경험 */
    public static final String APPCODE_EXPERIENCE = "1212";

    /** 소득수준 */
    public static final String APPCODE_INCOME = "1213";

    /** 자동차 보유여부 */
    public static final String APPCODE_CAR = "1214";

    /** 구매방식 */
    public static final String APPCODE_BUY = "1215";

    /** 사용 애플리케이션 */
    public static final String APPCODE_APP = "1216";

    /** 스마트폰 주 사용시간대 */
    public static final String APPCODE_USETIME = "1217";

    /** 취미 */
    public static final String APPCODE_HOBBY = "1218";

    /** 결혼여부 */
    public static final String APPCODE_WEDDING = "1219";

    /** 고객센터 문의사항 카테고리 */
    public static final String APPCODE_HELP_CATEGORY = "1310";


    /**
     * 그룹코드 명칭
     */
    private String group_name;

    /**
     * 그룹 식별코드
     */
    private String group_code;

    // Code value for this entry; it has no initializer, so it stays null until setCode_value is
    // called.
    private String code_value;
    /**
     * 그룹 일련번호
     */
    private int group_value;

    /**
     * 코드 일련번호
     */
    private String code_index;

    /**
     * 코드 식별코드
     */
    private String code_code;

    /**
     * 코드명
     */
    private String code_name;

    // Leaves every String field null and group_value 0, so toString returns null for an instance
    // built this way.
    public AppCode() {
    }

    // Builds a display-only entry; for example new AppCode("All") prints "All". code_code is set
    // to an empty string so that reads of it give "" instead of null, while every other String
    // field stays null.
    public AppCode(String codeName) {
        code_name = codeName;
        code_code = "";
    }


    // group_value is the only numeric field, so an unset group reads 0 rather than null.
    public int getGroup_value() {
        return group_value;
    }

    public void setGroup_value(int group_value) {
        this.group_value = group_value;
    }

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    public String getGroup_code() {
        return group_code;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCode_index() {
        return code_index;
    }

    public void setCode_index(String code_index) {
        this.code_index = code_index;
    }

    public String getCode_code() {
        return code_code;
    }

    public void setCode_code(String code_code) {
        this.code_code = code_code;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    @Override
    public String toString() {
        return code_name;
    }
}
