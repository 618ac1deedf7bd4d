package tvservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The airings of the server's daily schedules (TvServiceData.schedule) on given days, in the
 * program_guide_list short form: s/e (yyyyMMddHHmm), t title, d minutes, p program seq, g epg seq,
 * c category, l rating.
 */
class Schedule {

    /** Airings of one channel on one day (yyyyMMdd), in time order. */
    static List<JsonObject> airings(TvServiceData data, String channel, String day) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray slots = data.schedule.has(channel) ? data.schedule.getAsJsonArray(channel) : null;
        if (slots == null) {
            return list;
        }
        int channelIndex = channelIndex(data, channel);
        List<JsonArray> sorted = new ArrayList<JsonArray>();
        for (JsonElement e : slots) {
            sorted.add(e.getAsJsonArray());
        }
        sorted.sort((a, b) -> a.get(0).getAsString().compareTo(b.get(0).getAsString()));
        for (int i = 0; i < sorted.size(); i++) {
            JsonArray slot = sorted.get(i);
            String start = day + slot.get(0).getAsString();
            int minutes = slot.get(1).getAsInt();
            JsonObject p = new JsonObject();
            p.addProperty("s", start);
            p.addProperty("e", plusMinutes(start, minutes));
            p.addProperty("t", slot.get(2).getAsString());
            p.addProperty("d", String.valueOf(minutes));
            p.addProperty("c", slot.get(3).getAsString());
            p.addProperty("l", "ALL");
            p.addProperty("p", slot.get(4).getAsString());
            p.addProperty("g", epgSeq(day, channelIndex, i));
            list.add(p);
        }
        return list;
    }

    /** The airing of the channel at the time (yyyyMMddHHmm), or null. */
    static JsonObject at(TvServiceData data, String channel, String time) {
        for (int offset = -1; offset <= 0; offset++) {
            for (JsonObject p : airings(data, channel, shiftDay(time.substring(0, 8), offset))) {
                if (p.get("s").getAsString().compareTo(time) <= 0 && p.get("e").getAsString().compareTo(time) > 0) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The next airings of the channel after the given one, at most count. */
    static List<JsonObject> after(TvServiceData data, String channel, String time, int count) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int offset = 0; offset <= 1 && list.size() < count; offset++) {
            for (JsonObject p : airings(data, channel, shiftDay(time.substring(0, 8), offset))) {
                if (p.get("s").getAsString().compareTo(time) > 0 && list.size() < count) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** Finds an airing by its epg seq in the days around today, or null. */
    static JsonObject byEpgSeq(TvServiceData data, String epgSeq) {
        for (Map.Entry<String, JsonElement> ch : data.schedule.entrySet()) {
            for (int offset = -1; offset <= 7; offset++) {
                for (JsonObject p : airings(data, ch.getKey(), TvServiceData.day(offset))) {
                    if (p.get("g").getAsString().equals(epgSeq)) {
                        p.addProperty("ch", ch.getKey());
                        return p;
                    }
                }
            }
        }
        return null;
    }

    /** The channel and name of a program seq, or null. */
    static String[] program(TvServiceData data, String programSeq) {
        for (Map.Entry<String, JsonElement> ch : data.schedule.entrySet()) {
            for (JsonElement e : ch.getValue().getAsJsonArray()) {
                JsonArray slot = e.getAsJsonArray();
                if (slot.get(4).getAsString().equals(programSeq)) {
                    return new String[] { ch.getKey(), slot.get(2).getAsString(), slot.get(3).getAsString() };
                }
            }
        }
        return null;
    }

    private static int channelIndex(TvServiceData data, String channel) {
        int i = 1;
        for (String key : data.schedule.keySet()) {
            if (key.equals(channel)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Last digit of the year, day of the year, channel, slot (fits an int): slot 3 of channel 2
     * on 2024-02-01 gives 4032 0203 = 40320203.
     */
    private static String epgSeq(String day, int channelIndex, int slot) {
        int dayOfYear = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(day));
            dayOfYear = c.get(Calendar.DAY_OF_YEAR);
        } catch (Exception e) {
            dayOfYear = 0;
        }
        return String.valueOf((day.charAt(3) - '0') * 10000000 + dayOfYear * 10000 + channelIndex * 100 + slot);
    }

    static String shiftDay(String day, int offset) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.DATE, offset);
            return f.format(c.getTime());
        } catch (Exception e) {
            return day;
        }
    }

    static String plusMinutes(String time, int minutes) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(time));
            c.add(Calendar.MINUTE, minutes);
            return f.format(c.getTime());
        } catch (Exception e) {
            return time;
        }
    }
}
