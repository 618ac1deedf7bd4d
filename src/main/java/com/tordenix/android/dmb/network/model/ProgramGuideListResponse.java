/*
 * Holds the parsed program guide: version, expiry, start and end strings, the list of applied
 * dates, and a list of channels each carrying its program list. String setters trim their input
 * and keep null as null. Lists stay null until set or until the first add call creates them. The
 * list getters return null rather than an empty list in that case, so callers must check for null.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 채널상세보기화면, 편성표화면 프로그램 List 조회 Response Model Object
 * [Reqeust]
 * program_date :	프로그램기준일자(현재부터 이전 7일~다음 14일 이내 ex:20160226)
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
public class ProgramGuideListResponse extends AbstractResponse {
    private static final String TAG                                     = ProgramGuideListResponse.class.getSimpleName();
    private static final long     serialVersionUID              = 229980251547176502L;

    private String                   ver          = null;
    /**
     * expire, start and end are kept as raw strings; nothing here parses them into numbers or
     * dates.
     */
    private String                   expire             = null;
    private String                   start        = null;
    private String                   end          = null;
    private List<ApplyDate>          apply_date   = null;
    private List<ProgramChannel>     chs          = null;


    /**
     * One date the guide applies to, held as an object to match the apply_date entries of the
     * response.
     */
    public static class ApplyDate {
        private String  prog_date   = null;

        public ApplyDate() {
        }

        public String getProg_date() {
            return prog_date;
        }

        public void setProg_date(String prog_date) {
            this.prog_date = null != prog_date ? prog_date.trim() : null;
        }
    }

    /**
     * One channel: its id is in ch and its programs are in p, which stays null until setP or the
     * first addProgram call.
     */
    public static class ProgramChannel {
        private String  ch    = null;
        private List<Program> p = null;


        public ProgramChannel() {
        }

        public String getCh() {
            return ch;
        }

        public void setCh(String ch) {
            this.ch = null != ch ? ch.trim() : null;
        }

        public List<Program> getP() {
            // Returns null, not an empty list, when no programs were set or added.
            return p;
        }

        public void setP(List<Program> p) {
            this.p = p;
        }

        public void addProgram(Program program) {
            if (null == program) {
                return;
            }
            if (null == this.p) {
                this.p = new ArrayList<>();
            }
            this.p.add(program);
        }
    }

    /**
     * One program entry; every setter trims its input and keeps null as null.
     */
    public static class Program {
        private String  c = null;
        private String  d = null;
        private String  e = null;
        private String  g = null;
        private String  l = null;
        private String  p = null;
        private String  s = null;
        private String  t = null;


        public Program() {
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = null != t ? t.trim() : null;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = null != s ? s.trim() : null;
        }

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = null != e ? e.trim() : null;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = null != d ? d.trim() : null;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = null != c ? c.trim() : null;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = null != p ? p.trim() : null;
        }

        public String getG() {
            return g;
        }

        public void setG(String g) {
            this.g = null != g ? g.trim() : null;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = null != l ? l.trim() : null;
        }
    }


    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = null != ver ? ver.trim() : null;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = null != expire ? expire.trim() : null;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = null != start ? start.trim() : null;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = null != end ? end.trim() : null;
    }

    public List<ApplyDate> getApply_date() {
        // May return null when no date was set or added.
        return apply_date;
    }

    public void setApply_date(List<ApplyDate> apply_date) {
        this.apply_date = apply_date;
    }

    /**
     * Null dates are ignored; the list is created on the first non-null one.
     */
    public void addApplyDate(ApplyDate applyDate) {
        if (null == applyDate) {
            return;
        }
        if (null == apply_date) {
            apply_date = new ArrayList<>();
        }
        apply_date.add(applyDate);
    }

    public List<ProgramChannel> getChs() {
        // May return null; addProgramChannel creates the list on first use.
        return chs;
    }

    public void setChs(List<ProgramChannel> chs) {
        // Stored by reference, so later add calls append to the caller's list.
        this.chs = chs;
    }

    public void addProgramChannel(ProgramChannel channel) {
        if (null == channel) {
            return;
        }
        if (null == this.chs) {
            this.chs = new ArrayList<>();
        }
        this.chs.add(channel);
    }
}
