/*
 * Carries the parameters for a movie clip list request and converts them to a map in
 * getRequestParameterMap; every field is a String. Validation always passes and reports no invalid
 * names.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcMovieListRequest extends AbstractRequest {

    private static final long serialVersionUID = -821546012011225975L;

    /**
     * 페이지 리스트 항목수
     */
    private String paging;

    /**
     * 페이지 숫자
     */
    private String page;

    private String cc_group_id2;

    private String content_id;

    private String order_code;


    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCc_group_id2() {
        return cc_group_id2;
    }

    public void setCc_group_id2(String cc_group_id2) {
        this.cc_group_id2 = cc_group_id2;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPaging() {
        return paging;
    }

    public void setPaging(String paging) {
        this.paging = paging;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    @Override
    public boolean checkValidate() {
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        return null;
    }

    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // order_code is put even when null, so the map can hold this key with a null value,
        // whereas content_id and cc_group_id2 below are left out when null.
        params.put("order_code", order_code);

        if (content_id != null)
            params.put("content_id", content_id);


        if (cc_group_id2 != null)
            params.put("cc_group_id2", cc_group_id2);


        // page and paging are also put unconditionally; as Strings with no default, an unset page
        // or paging maps to null rather than to 0 as in the int-based requests.
        params.put("page", page);
        params.put("paging", paging);


        return params;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
