/*
 * Carries the parameters of the menu-click history log request: member number, menu id, device
 * model name and an optional channel id. Each setter trims its input, so a blank value becomes an
 * empty string and is then treated like null. checkValidate requires the first three to be
 * non-empty, and invalidRequestParameterNames reports which of them are missing.
 * getRequestParameterMap builds the key/value map from only the non-empty fields.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * TV 시청 화면 메뉴 클릭시 메뉴에 대한 히스토리 정보
 * Request Model Object
 * [Reqeust]
 * member_seq :	회원번호
 * model : 단말 모델명
 * menu_id :	MENU ID
 * channel_id : CHANNEL ID(메뉴가 채널변경인경우 CHANNEL ID, 아닌 경우 NULL)
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":""
 */
public class MenuHistoryLogRequest extends AbstractRequest {
    private static final long serialVersionUID = -6079719656304946655L;

    // 회원번호
    private String member_seq = null;
    // MENU ID
    private String menu_id = null;
    // 단말 모델명
    private String model = null;
    // CHANNEL ID(메뉴가 채널변경인경우 CHANNEL ID, 아닌 경우 NULL)
    private String channel_id = null;


    public String getMember_seq() {
        return member_seq;
    }

    public void setMember_seq(String member_seq) {
        this.member_seq = null != member_seq ? member_seq.trim() : null;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = null != menu_id ? menu_id.trim() : null;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = null != model ? model.trim() : null;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = null != channel_id ? channel_id.trim() : null;
    }

    @Override
    public boolean checkValidate() {
        // channel_id is not checked here; it is optional and is only sent when present.
        if (null == member_seq || member_seq.isEmpty()) {
            return false;
        }

        if (null == menu_id || menu_id.isEmpty()) {
            return false;
        }

        if (null == model || model.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        // A valid request yields null rather than an empty string.
        if (checkValidate()) {
            return null;
        }

        StringBuilder failList = new StringBuilder();

        if (null == member_seq || member_seq.isEmpty()) {
            failList.append("member_seq");
            failList.append(",");
        }
        if (null == menu_id || menu_id.isEmpty()) {
            failList.append("menu_id");
            failList.append(",");
        }
        if (null == model || model.isEmpty()) {
            failList.append("model");
            failList.append(",");
        }

        // Each name was appended with a trailing comma, so the last character is dropped: missing
        // member_seq and model give "member_seq,model".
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

        // Keys whose value is null or empty are left out of the map instead of being sent blank.
        if (null != member_seq && !member_seq.isEmpty()) {
            map.put("member_seq", member_seq);
        }
        if (null != menu_id && !menu_id.isEmpty()) {
            map.put("menu_id", menu_id);
        }
        if (null != model && !model.isEmpty()) {
            map.put("model", model);
        }
        if (null != channel_id && !channel_id.isEmpty()) {
            map.put("channel_id", channel_id);
        }

        return map;
    }
}
