/*
 * Adds day-view helpers to Epg. One converts a time into half-hour units from the inherited
 * CALENDAR reference, and another lists half-hour labels across the program's start-to-end span
 * using the shared AM/PM formatter.
 */
package com.tordenix.android.dmb.core.model;

import com.tordenix.android.dmb.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DayEpg extends Epg {

    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("aa hh:mm");
    public static final int DAY_MINUTES = 24 * 60;
    /**
     * The product is computed in int as 86,400,000, which fits in int before widening to long.
     */
    public static final long DAY_IN_MILLISECONDS = DAY_MINUTES * 60 * 1000;
    private String today;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    // 기준 시각으로부터 경과한 시간을 30분 단위로 환산
    public static float percentForDate(Date date) {
        // Returns elapsed half-hours: 45 minutes after the reference gives 1.5, and a time before
        // it gives a negative value.
        long dateMillis = date.getTime() - CALENDAR.getTimeInMillis();
        return dateMillis / (30 * 60 * 1000f);
    }

    public ArrayList<String> getTimeBarData() {
        ArrayList<String> result = new ArrayList<String>();
        Date pointTime = DateUtils.toFullDate(this.getStart());
        Date endTime = DateUtils.toFullDate(this.getEnd());
        if (pointTime != null && endTime != null) {
            // The end is included when it falls on a step, so start 09:00 and end 10:00 give
            // labels for 09:00, 09:30 and 10:00. A start after the end, or a null parse result,
            // gives an empty list.
            while (!pointTime.after(endTime)) {
                result.add(timeFormatter.format(pointTime));
                pointTime.setTime(pointTime.getTime() + 30 * 60 * 1000);
            }
        }
        return result;
    }

}
