package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 프로그램상세화면 배너별 광고삽입시간 Request Model Object
 * [Request]
 * member_seq : 회원번호
 * model : 단말 모델명
 *
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":"",
 * "ver":"20160304|1|1",
 * "banner":[
 * {
 * "Index":"2",
 * "_id":"1",
 * "seq":"220",
 * "type":"3",
 * "desc":"기본이미지",
 * "img_url":"...",
 * "link_url":"...",
 * "omni_yn":"",
 * "omni_iconcd":"",
 * "channel_id":"",
 * "program_seq":"",
 * "epg_seq":"",
 * "prog_from_dt":"",
 * "prog_end_dt":""
 * },
 * {
 * "Index":"1",
 * "_id":"2",
 * "seq":"801",
 * "type":"3",
 * "desc":"액션이미지 테스트",
 * "img_url":"...",
 * "link_url":"",
 * "omni_yn":"",
 * "omni_iconcd":"",
 * "channel_id":"DMF52",
 * "program_seq":"",
 * "epg_seq":"",
 * "prog_from_dt":"201605030235",
 * "prog_end_dt":"203605031535"
 * }
 * ]
 */
public class ProgramBannerListRequest extends AbstractRequest {
    private static final long serialVersionUID = 806987914909764838L;

    // 회원번호
    private String member_seq = null;
    // model
    private String model = null;


    public String getMember_seq() {
        return member_seq;
    }

    /**
     * Trims input; null stays null.
     */
    public void setMember_seq(String member_seq) {
        this.member_seq = null != member_seq ? member_seq.trim() : null;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = null != model ? model.trim() : null;
    }

    /**
     * Both parameters are optional and only non-empty ones are sent, so the map may be empty.
     */
    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (null != model && !model.isEmpty()) {
            map.put("model", model);
        }
        if (null != member_seq && !member_seq.isEmpty()) {
            map.put("member_seq",member_seq);
        }
        return map;
    }

    /**
     * Any combination of parameters is accepted, including none, which is why the method below
     * always returns null.
     */
    @Override
    public boolean checkValidate() {
        // 파라미터가 없어도 됨.
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        return null;
    }
}
