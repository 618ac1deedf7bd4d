/*
 * Carries the parameters for a popular contents request: device model, OS version, app version and
 * paging. getRequestParameterMap builds the map sent with the request, and validation always
 * passes with no invalid names reported.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcPopularContentsRequest extends AbstractRequest {

    private static final long serialVersionUID = -821546012011225975L;

    /**
     * page_카운터
     */
    private int paging;

    private String model;

    private int os_version;

    private String app_version;

    private int page;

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
        // model and app_version are added only when non-null, so the map ends up with between
        // three and five entries.
        if (model != null)
            params.put("model", model);

        if (app_version != null)
            params.put("app_version", app_version);


        // The three int fields are always added and default to 0 when unset; for example a request
        // with only setPage(2) sends os_version 0, page 2 and paging 0.
        params.put("os_version", os_version);


        params.put("page", page);
        params.put("paging", paging);

        return params;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
