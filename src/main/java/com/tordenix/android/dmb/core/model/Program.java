/*
 * One guide entry whose start s and end e are datetime strings in yyyyMMddHHmm form. Because these
 * strings are fixed-width digits, plain String comparison orders them in time, which timeComp,
 * isOnair and after rely on. Setting s or e at once derives an HH:mm display time through
 * DateUtils, cached in startTime or endTime. getStartDate parses s into the public date field on
 * demand. width, x and y start at -1 and are only stored here.
 */
package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Program {
    private String s;
    private String e;
    public Date date;
    public int width = -1;
    public int x = -1;
    public int y = -1;
    private String startTime;
    private String endTime;

    /**
     * Returns the yyyyMMdd part of s, so s must be set and at least eight characters long.
     */
    public String getPgDate() {
        return s.substring(0, 8);
    }

    private String syncID;

    public String getSyncID() {
        return syncID;
    }

    private boolean group = false;

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setSyncID(String syncID) {
        this.syncID = syncID;
    }

    private boolean rev;

    public boolean isRev() {
        return rev;
    }

    public void setRev(boolean rev) {
        this.rev = rev;
    }

    private String t;
    private int d;
    private int p;
    private int g;
    private String c;
    private String l;

    private static final String TAG = "Program";

    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Derives the display time on demand when setS has not filled it.
     */
    public String getStartTime() {
        if (startTime == null) {
            parseStartTime();
        }
        return startTime;
    }

    public String getEndTime() {
        if (endTime == null) {
            parseEndTime();
        }
        return endTime;
    }

    public String getT() {
        return t;
    }

    public String getTime() {
        if (getStartTime() == null || getEndTime() == null) {
            return null;
        }
        return getStartTime() + " ~ " + getEndTime();
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getS() {
        return this.s;
    }

    /**
     * 
     * 프로그램시간비교
     */
    public int timeComp() {

        // Returns 1 when now lies within s to e inclusive, 0 when now is past e, and 2 otherwise,
        // that is before s. With the same day prefix, s ending 1200 and e ending 1300: now ending
        // 1230 gives 1, 1301 gives 0 and 1159 gives 2. A null s or e makes compareTo throw
        // NullPointerException, which is caught and also gives 2.
        String dateStr = DateUtils.getCurrentDatetime();
        
        try{
			if (dateStr.compareTo(this.s) > -1
					&& dateStr.compareTo(this.e) < 1) {
				return 1;

			} else if (dateStr.compareTo(this.e) > 0) {
				return 0;
			} else {
				return 2;
			}
		}catch (NullPointerException e) {
			return 2;
		}
    }

    /**
     * Same inclusive window test as timeComp against a caller-supplied datetime, but returns false
     * instead of throwing when any value is null.
     */
    public boolean isOnair(String datetime) {
        if (datetime != null && s != null && e != null) {
            return datetime.compareTo(s) > -1 && datetime.compareTo(e) < 1;
        }
        return false;
    }

    /**
     * True only when s is strictly later than date; a null s, or any exception from the comparison
     * such as one from a null date, gives false.
     */
    public boolean after(String date) {
        boolean result = false;

        try {
            if (this.s != null) {
                result = this.s.compareTo(date) > 0;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Refreshes the cached display time right away so getStartTime reflects the new start; the
     * parsed date field is not reset.
     */
    public void setS(String datetime) {
        this.s = datetime;
        parseStartTime();
    }

    public void setE(String datetime) {
        this.e = datetime;
        parseEndTime();
    }

    /**
     * Cuts HH and mm from positions 8 to 12 of s, so s needs at least twelve characters; a null s
     * yields "00:00" without calling DateUtils.
     */
    private void parseStartTime() {
        if (s != null) {
            String time = s.substring(8, 10) + ":" + s.substring(10, 12);
            startTime = DateUtils.getInfoTime(time);
        } else {
            startTime = "00:00";
        }
    }

    /**
     * Mirror of parseStartTime for e, using DateUtils.getInfoEndTime.
     */
    private void parseEndTime() {
        if (e != null) {
            String time = e.substring(8, 10) + ":" + e.substring(10, 12);
            endTime = DateUtils.getInfoEndTime(time);
        } else {
            endTime = "00:00";
        }
    }

    /**
     * Parses s only while date is null, then keeps the result even if s later changes; a parse
     * failure is logged and leaves date null, so the next call retries.
     */
    public Date getStartDate() {
        if (date == null) {
            try {
                date = Program.formatter.parse(s);
            } catch (ParseException e) {
                LogUtils.LOGE(TAG, "", e);
            }
        }

        return date;
    }

    public String getE() {
        return e;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    /**
     * Prints only the parsed date followed by ", "; that shows null until getStartDate succeeds or
     * date is set directly.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(date).append(", ");

        return sb.toString();
    }

}
