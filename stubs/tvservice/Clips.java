/*
 * Builds every clip answer afresh from the fixed clipPrograms array on each call. Lookups scan the
 * whole catalogue, and no change made to a returned object is kept.
 */
package tvservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip catalogue of TvServiceData.clipPrograms in the shapes of the cc_* / ihq_* / ev clip
 * responses (CCContents, CCPrograms, CCChannelProgram), with paging.
 */
class Clips {

    static List<JsonObject> programs(TvServiceData data) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.clipPrograms) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject program(TvServiceData data, String programId) {
        for (JsonObject p : programs(data)) {
            if (p.get("cc_program_id").getAsString().equals(programId)) {
                return p;
            }
        }
        return null;
    }

    /** A CCContents of one episode of a program: [id, name, tms] and its content type when not "A". */
    static JsonObject content(JsonObject program, JsonArray episode) {
        String id = episode.get(0).getAsString();
        JsonObject c = new JsonObject();
        c.addProperty("cc_channel_id", program.get("cc_channel_id").getAsString());
        c.addProperty("cc_program_id", program.get("cc_program_id").getAsString());
        c.addProperty("cc_program_name", program.get("cc_program_name").getAsString());
        c.addProperty("cc_group_id2", program.get("cc_group_id").getAsString());
        c.addProperty("content_id", id);
        c.addProperty("content_name", episode.get(1).getAsString());
        c.addProperty("tms", episode.get(2).getAsString());
        c.addProperty("content_type", episode.size() > 3 ? episode.get(3).getAsString() : "A");
        c.addProperty("recommand_yn", program.get("recommand_yn").getAsString());
        c.addProperty("video_poster_url", "{base:" + TvServiceServer.FILE + "}/upload/clip/" + id + ".jpg");
        c.addProperty("video_url", "{base:" + TvServiceServer.FILE + "}/vod/" + id + ".mp4");
        // Playing time, frame count and rate are the same constants for every episode in this
        // stub; none of them is read from the episode array.
        c.addProperty("video_time", 600);
        c.addProperty("total_frame", "18000");
        c.addProperty("video_rate", "30");
        // The date is made up from tms: an episode with tms "3" is dated three days before today,
        // so a higher tms means an older clip.
        c.addProperty("c_dt", TvServiceData.day(-Integer.parseInt(episode.get(2).getAsString())));
        // amount_active is always "false" here.
        c.addProperty("amount_active", "false");
        return c;
    }

    static List<JsonObject> contents(JsonObject program) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : program.getAsJsonArray("contents")) {
            list.add(content(program, e.getAsJsonArray()));
        }
        return list;
    }

    static List<JsonObject> allContents(TvServiceData data) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : programs(data)) {
            list.addAll(contents(p));
        }
        return list;
    }

    static JsonObject contentById(TvServiceData data, String contentId) {
        for (JsonObject c : allContents(data)) {
            if (c.get("content_id").getAsString().equals(contentId)) {
                return c;
            }
        }
        return null;
    }

    /** A CCPrograms: the program with its contents. */
    static JsonObject ccPrograms(JsonObject program) {
        JsonObject o = new JsonObject();
        o.addProperty("cc_program_id", program.get("cc_program_id").getAsString());
        o.addProperty("cc_program_name", program.get("cc_program_name").getAsString());
        o.addProperty("recommand_yn", program.get("recommand_yn").getAsString());
        o.add("contents", toArray(contents(program)));
        return o;
    }

    /** A CCChannelProgram. */
    static JsonObject channelProgram(JsonObject program) {
        JsonObject o = new JsonObject();
        o.addProperty("update_yn", "N");
        o.addProperty("cc_program_id", program.get("cc_program_id").getAsString());
        o.addProperty("cc_program_name", program.get("cc_program_name").getAsString());
        o.addProperty("cc_group_id", program.get("cc_group_id").getAsString());
        o.addProperty("cc_group_name", program.get("cc_group_name").getAsString());
        o.addProperty("cc_channel_id", program.get("cc_channel_id").getAsString());
        o.addProperty("program_poster_url", "{base:" + TvServiceServer.FILE + "}/upload/program/"
                + program.get("cc_program_id").getAsString() + ".jpg");
        return o;
    }

    /**
     * Puts page (1-based) of the list into the answer under name, with the row and page counts
     * under rowKey / pageKey. paging 0 means all.
     */
    static JsonObject page(JsonObject answer, String name, List<JsonObject> list, int page, int paging,
            String rowKey, String pageKey) {
        int size = paging > 0 ? paging : Math.max(1, list.size());
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        answer.add(name, toArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
        answer.addProperty(rowKey, String.valueOf(list.size()));
        answer.addProperty(pageKey, String.valueOf((list.size() + size - 1) / size));
        return answer;
    }

    static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static boolean contains(String text, String keyword) {
        return text != null && keyword != null && text.toLowerCase().contains(keyword.toLowerCase());
    }
}
