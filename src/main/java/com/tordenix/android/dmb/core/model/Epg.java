/*
 * Models an electronic program guide response: a guide window given as start and end strings in
 * yyyyMMddHHmm form, a version, an expiry string and per-channel program lists in chs. Lookups
 * scan chs for the entry whose getCh() equals a channel id, then use that entry's
 * findIndexByDatetime and findByIndex to pick the current and following program for a datetime
 * string. Static helpers convert between six-hour slot numbers and times, and percentForDate
 * builds on dateForSlot. The start and end Date values are parsed lazily and cached in startDate
 * and endDate.
 */
package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Epg extends HttpResponse {
    public static final long HOURS_IN_MILLISECONDS = 60 * 60 * 1000;
    public static final long THIRTY_MINUTE_IN_MILLISECONDS = 30 * 60 * 1000;
    public static final long SixHoursInMilliseconds = 6 * 60 * 60 * 1000;

    /**
     * Used by getStartDate and getEndDate; Program.formatter has the same pattern, so guide and
     * program times parse alike.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
    public static final Calendar CALENDAR = Calendar.getInstance();

    private String start;

    private String end;

    private String ver;

    private String expire;

    private Date startDate;

    private Date endDate;

    private ArrayList<Programs> chs = new ArrayList<Programs>();

    private ArrayList<ApplyDate> apply_date;

    /**
     * Slot 0 starts six hours before the current hour boundary of epoch time, read from the shared
     * CALENDAR, and each slot adds six hours: at 14:25, slot 0 is 08:00, slot 1 is 14:00 and slot
     * 2 is 20:00. Negative slots reach further back.
     */
    public static long dateForSlot(int slot) {
        long currentDate = CALENDAR.getTimeInMillis();
        long startDate = currentDate - SixHoursInMilliseconds - (currentDate % HOURS_IN_MILLISECONDS);
        return startDate + (SixHoursInMilliseconds * slot);
    }
    /**
     * Counts whole six-hour steps from the current time floored to a six-hour boundary of epoch
     * time: at 14:25 the base is 12:00, so a date at 19:00 gives 7 h / 6 h = slot 1, and a date at
     * 10:00 also gives 0 because integer division truncates toward zero.
     */
    public static int slotForDate(Date date) {
        long currentDate = new Date().getTime();
        long startDate = currentDate - (currentDate % SixHoursInMilliseconds);
        long minFromTime = date.getTime();
        long delta  = minFromTime - startDate;
        return (int)((int) delta / SixHoursInMilliseconds);
    }

    /**
     * Fraction of the slot's six-hour span elapsed at date: with a slot starting at 14:00, a date
     * at 15:30 gives 1.5 / 6 = 0.25. Dates outside the slot give values below 0 or above 1, with
     * no clamping.
     */
    public static float percentForDate(Date date, int slot) {
        long startDate = dateForSlot(slot);
        return (date.getTime() - startDate) / (float) SixHoursInMilliseconds;
    }

    public class ApplyDate {
        private String prog_date;

        public String getProg_date() {
            return prog_date;
        }

        public void setProg_date(String prog_date) {
            this.prog_date = prog_date;
        }
    }

    /**
     * Parses start on the first call and caches it; if parsing fails the cache stays null, null is
     * returned and the next call tries again. setStart does not clear this cache, so only
     * setStartDate replaces a parsed value.
     */
    public Date getStartDate() {
        if(startDate == null) {
            try {
                startDate = Epg.formatter.parse(start);
            } catch (ParseException e) {}
        }

        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Same lazy parse-and-cache for end, with the same retry after a failed parse.
     */
    public Date getEndDate() {
        if(endDate == null) {
            try {
                endDate = Epg.formatter.parse(end);
            } catch (ParseException e) {}
        }

        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * True once the current time is past the date that DateUtils.toDate makes of expire.
     */
    public boolean isExpire() {
        Date date = new Date();
        Date expire = DateUtils.toDate(this.expire);
        return date.after(expire);
    }

    public ArrayList<Programs> getChs() {
        return chs;
    }

    public void setChs(ArrayList<Programs> chs) {
        this.chs = chs;
    }

    /**
     * Linear scan returning the first channel entry whose id matches, or null when none matches or
     * chs is null.
     */
    public Programs getPrograms(String channelId) {
        if(this.chs != null) {
            for(Programs p : this.chs) {
                if(p.getCh().equals(channelId)) return p;
            }
        }
        return null;
    }

    /**
     * Like getPrograms, but returns that entry's first() instead of the entry itself.
     */
    public Program getProgram(String channelId) {
        if(this.chs != null) {
            for(Programs p : this.chs) {
                if(p.getCh().equals(channelId)) {
                    return p.first();
                }
            }
        }
        return null;
    }

    public void clear() {
        if(chs != null) {
            chs.clear();
        }
    }

    /**
     * Returns [current, next] for the channel at date, or null for an unknown channel. With index
     * 3 of 5 programs both elements fill; with index 4 the next element stays null. When no
     * program matches, index -1 leaves element 0 null, and element 1 becomes the program at index
     * 0 if the channel has any.
     */
    public Program[] getWatchChannelPrograms(String date, String ch) {
        Programs channels = getPrograms(ch);
        if(channels != null) {
            Program[] info = new Program[2];
            int size = channels.size();
            int currentIndex = channels.findIndexByDatetime(date);

            if(currentIndex > -1) {
                info[0] = channels.findByIndex(currentIndex);
            }

            currentIndex = currentIndex + 1;
            if(currentIndex < size) {
                info[1] = channels.findByIndex(currentIndex);
            }

            return info;
        }
        return null;
    }

    public Program getCurrentProgram(String date, String ch) {
        Programs channels = getPrograms(ch);
        if(channels != null) {
            int currentIndex = channels.findIndexByDatetime(date);

            if(currentIndex > -1) {
                return channels.findByIndex(currentIndex);
            }
        }
        return null;
    }

    /**
     * Uses DateUtils.getCurrentDatetime() as the lookup time, giving the program airing now, or
     * null.
     */
    public Program getCurrentProgram(String ch) {
        return getCurrentProgram(DateUtils.getCurrentDatetime(), ch);
    }

    public ArrayList<Program> getProgramsByCategory(int category) {
        ArrayList<Program> programs = new ArrayList<Program>();
        for(Programs ps : this.chs) {
        }
        return null;
    }

    public ArrayList<ApplyDate> getApply_date() {
        return apply_date;
    }

    public void setApply_date(ArrayList<ApplyDate> apply_date) {
        this.apply_date = apply_date;
    }
}
