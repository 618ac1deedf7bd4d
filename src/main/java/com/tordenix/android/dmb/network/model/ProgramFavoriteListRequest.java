/*
 * Carries the parameters of the favorite-program list query: member number, query type and
 * category code. Setters trim their input. Only member_seq is required by checkValidate, and
 * invalidRequestParameterNames names it when it is missing. getRequestParameterMap sends each
 * field only when non-empty, so a null or blank type or category_code leaves that key out.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 내 관심 프로그램 List 조회 - 방송중, 찜 프로그램
 * [Reqeust]
 * member_seq :	회원번호
 * type :	조회구분:NULL or 0(방송중+예약),D(방송중:오늘+TOD),T(예약:오늘),W(예약:주간),S(예약:일주일내내)
 * category_code : 카테고리코드:NULL, 400001(드라마에만사용),400002(연예),400003(스포츠),400004(공연/레져),400005(예능),400006(교양),400007(지상파다시보기)
 *
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":"",
 * "favorites": [
 *     {
 *         "favorite_seq":"49",
 *         "type":"T",
 *         "channel_id":"DMF11",
 *         "program_seq":"0",
 *         "category_code":"100003",
 *         "epg": [
 *             {
 *                 "favorite_seq":"49",
 *                 "epg_seq":"2168806",
 *                 "prog_dt":"20160119",
 *                 "prog_nm":"펭귄과 루돌프",
 *                 "from_hhmm":"2015010100:00:00",
 *                 "end_hhmm":"2016-01-1901:20:00",
 *                 "times":"",
 *                 "rebrdcst_yn":"",
 *                 "on_off":"",
 *                 "program_name": "부자의 탄생 정보"
 *             }
 *         ]
 *     },
 *     ...
 * ]
 */
public class ProgramFavoriteListRequest extends AbstractRequest {
    private static final long serialVersionUID = -8389437619016296812L;

    // 회원번호
    private String member_seq = null;
    // 조회구분:NULL or 0(방송중+예약),D(방송중:오늘+TOD),T(예약:오늘),W(예약:주간),S(예약:일주일내내)
    private String type = null;
    // 카테고리코드:NULL, 400001(드라마에만사용),400002(연예),400003(스포츠),400004(공연/레져),400005(예능),400006(교양),400007(지상파다시보기)
    private String category_code = null;


    public String getMember_seq() {
        return member_seq;
    }

    public void setMember_seq(String member_seq) {
        this.member_seq = null != member_seq ? member_seq.trim() : null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // The value is passed through as given; the codes listed above are not checked here.
        this.type = null != type ? type.trim() : null;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = null != category_code ? category_code.trim() : null;
    }

    @Override
    public boolean checkValidate() {
        // type and category_code are optional; a null type is one of the documented query choices.
        if (null == member_seq || member_seq.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        if (checkValidate()) {
            return null;
        }

        StringBuilder failList = new StringBuilder();

        if (null == member_seq || member_seq.isEmpty()) {
            failList.append("member_seq");
            failList.append(",");
        }
        // With only one field checked, the result is either null or exactly "member_seq" once the
        // trailing comma is removed.
        if (0 < failList.length()) {
            failList.delete(failList.length()-1, failList.length());
        }

        if (0 < failList.length()) {
            return failList.toString();
        }

        return null;
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (null != member_seq && !member_seq.isEmpty()) {
            map.put("member_seq", member_seq);
        }
        // A null or blank type is omitted rather than sent, so the request then carries no type
        // key at all.
        if (null != type && !type.isEmpty()) {
            map.put("type", type);
        }
        if (null != category_code && !category_code.isEmpty()) {
            map.put("category_code",category_code);
        }

        return map;
    }
}
