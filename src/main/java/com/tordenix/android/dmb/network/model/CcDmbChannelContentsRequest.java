/*
 * Carries the parameters for a DMB channel contents request: callers set fields through the
 * setters, then getRequestParameterMap turns them into a key/value map. checkValidate always
 * returns true and invalidRequestParameterNames always returns null, so any combination of fields,
 * including all defaults, is accepted.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcDmbChannelContentsRequest extends AbstractRequest {

    private static final long serialVersionUID = -821546012011225975L;

    /**
     * page_카운터
     */
    private int paging;

    private String model;

    private int os_version;

    private String app_version;

    private int page;

    /**
     * DMB 채널 id
     */
    private String dmb_channel_id;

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

    public String getDmb_channel_id() {
        return dmb_channel_id;
    }

    public void setDmb_channel_id(String dmb_channel_id) {
        this.dmb_channel_id = dmb_channel_id;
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
        // String fields are added only when non-null, so an unset model, app_version or
        // dmb_channel_id is left out of the map rather than sent as a null value.
        if (model != null)
            params.put("model", model);

        if (app_version != null)
            params.put("app_version", app_version);

        if (dmb_channel_id != null)
            params.put("dmb_channel_id", dmb_channel_id);

        // The int fields are always added; if never set they go out as 0, for example os_version
        // 0, page 0 and paging 0.
        params.put("os_version", os_version);
        params.put("page", page);
        params.put("paging", paging);

        return params;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
