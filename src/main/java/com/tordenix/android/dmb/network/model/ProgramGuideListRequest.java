package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

/**
 * 채널상세보기화면, 편성표화면 프로그램 List 조회 Request Model Object
 * [Reqeust]
 * program_date :	프로그램기준일자(현재부터 이전 7일~다음 14일 이내 ex:20160226)
 *
 * [Response]
 * "ii_response_code":"0",
 * "iv_response_msg":"",
 * "ver":"20160222|22852|22852",
 * "expire":"3600",
 * "start":"150101",
 * "end":"160630",
 * "apply_date":[{"prog_date":"20160215"},{"prog_date":"20160216"}, ...],
 * "chs":[...]
 */
public class ProgramGuideListRequest extends AbstractRequest {
    private static final long serialVersionUID = -536129289433839984L;

    // 프로그램기준일자(현재부터 이전 7일~다음 14일 이내 ex:20160226)
    private String program_date;


    public String getProgram_date() {
        return program_date;
    }

    /**
     * Expected as yyyyMMdd, e.g. "20160226". Neither the format nor the 7-day/14-day window is
     * checked here.
     */
    public void setProgram_date(String program_date) {
        this.program_date = null != program_date ? program_date.trim() : null;
    }

    /**
     * Sent only when non-empty.
     */
    @Override
    public HashMap<String, Object> getRequestParameterMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (null != program_date && !program_date.isEmpty()) {
            map.put("program_date", program_date);
        }
        return map;
    }

    /**
     * program_date is optional, so every request passes.
     */
    @Override
    public boolean checkValidate() {
        return true;
    }

    @Override
    public String invalidRequestParameterNames() {
        return null;
    }
}
