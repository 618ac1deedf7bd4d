/*
 * Builds a sectioned program list for an EPG day: it walks the day hour by hour and, for each hour
 * that has matching programs, inserts a header Program followed by those programs. Programs are
 * matched by comparing the string from DateUtils.convert with each Program's getS() value
 * lexicographically. Matched programs are removed from the caller's input list, so each lands
 * under at most one header and unmatched ones remain in input.
 */
package com.tordenix.android.dmb.util;

import com.tordenix.android.dmb.core.model.DayEpg;
import com.tordenix.android.dmb.core.model.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class GroupingUtils {

    private static final String TAG = LogUtils.makeLogTag(GroupingUtils.class);

    /**
     * Grouping by hour the {@code input} from a {@code dayEpg}
     *
     * @return List of {@link Program} grouped by hour, each group preceded by a header {@link Program}
     */
    public static ArrayList<Program> byHour(DayEpg dayEpg, ArrayList<Program> input) {
        LogUtils.LOGD(TAG, "byHour " + dayEpg);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd(E)");
        ArrayList<Program> programList = new ArrayList<>();

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(dayEpg.getStartDate());

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(dayEpg.getEndDate());

        // Each pass moves startDate one hour ahead: from 00:00 the first pass tests programs whose
        // getS() sorts before convert(01:00), adds a header stamped 00:00, then moves them. The
        // step back and forward nets one hour, so the loop ends once startDate passes endDate.
        while (!startDate.after(endDate)) {
            startDate.add(Calendar.HOUR_OF_DAY, 1);
            Date date = startDate.getTime();

            if (hasProgramInDate(date, input)) {
                startDate.add(Calendar.HOUR_OF_DAY, -1);
                // add Group object
                Program header = new Program();
                header.setT(DateUtils.getChatRoomTimeFormat(startDate.getTime()));
                header.setC(sdf.format(startDate.getTime()));
                header.setGroup(true);
                programList.add(header);

                // add Filtered input objects
                startDate.add(Calendar.HOUR_OF_DAY, 1);
                filter(startDate.getTime(), programList, input);

                // next hour
            }
        }

        return programList;
    }

    /**
     * True when any remaining program's getS() sorts strictly before the converted date, compared
     * as strings.
     */
    private static boolean hasProgramInDate(Date date, ArrayList<Program> input) {
        String match = DateUtils.convert(date);

        for (Program entry : input) {
            if (match.compareTo(entry.getS()) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Moves every program whose getS() sorts before date from input to output in input order;
     * removing through the iterator avoids ConcurrentModificationException and keeps later hours
     * from repeating them.
     */
    private static void filter(Date date, ArrayList<Program> output, ArrayList<Program> input) {
        LogUtils.LOGD(TAG, "filter" + date);
        String match = DateUtils.convert(date);
        Iterator<Program> iter = input.iterator();

        while (iter.hasNext()) {
            Program program = iter.next();
            if (match.compareTo(program.getS()) > 0) {
                output.add(program);
                iter.remove();
            }
        }

    }
}
