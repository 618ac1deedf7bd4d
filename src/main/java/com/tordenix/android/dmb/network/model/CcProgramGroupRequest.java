/*
 * Carries the parameters for a program group request: device model, OS and app versions, paging
 * and an optional cc_program_id. getRequestParameterMap builds the map sent with the request;
 * validation always passes and reports no invalid names.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import java.util.HashMap;

public class CcProgramGroupRequest extends AbstractRequest {

    private static final long serialVersionUID = -821546012011225975L;

    private int paging;

    private String model;

    private int os_version;

    private String app_version;

    private int page;

    private String cc_program_id;

    public int getPaging() {
        return paging;
    }

    public void setPaging(int paging) {
        this.paging = paging;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOs_version() {
        return os_version;
    }

    public void setOs_version(int os_version) {
        this.os_version = os_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCc_program_id() {
        return cc_program_id;
    }

    public void setCc_program_id(String cc_program_id) {
        // Null or empty input is stored as "", so once this setter has run cc_program_id is never
        // null and getRequestParameterMap always sends it, as an empty string when blank. Only if
        // the setter is never called does the field stay null and the key get left out.
        if (TextUtils.isEmpty(cc_program_id)) {
            this.cc_program_id = "";
        } else {
            this.cc_program_id = cc_program_id;
        }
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
        if (model != null)
            params.put("model", model);

        if (app_version != null)
            params.put("app_version", app_version);

        if (cc_program_id != null)
            params.put("cc_program_id", cc_program_id);


        // The int fields are always sent and default to 0 when unset.
        params.put("os_version", os_version);
        params.put("page", page);
        params.put("paging", paging);

        return params;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
