package tvservice;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part 5's additions to the replacement server (stands in for the app's clip and video-ad
 * servers): the ev clip list of one clip (asked by content_id) answers its program's clips with
 * the program's name, as the clip player's title needs; and service.videoad.example records the
 * house video ad's play log (/api/video_ad_log) and answers success.
 */
public class ClipEndpoints {

    public static final String VIDEOAD = "service.videoad.example";

    public static void install(final TvServiceServer server) throws IOException {
        final TvServiceData data = server.data();
        server.on(TvServiceServer.EV, "/clip_list", r -> {
            String group = r.param("cc_group_id2");
            if (group == null || group.isEmpty()) {
                JsonObject c = Clips.contentById(data, r.param("content_id"));
                if (c == null) {
                    return TvServiceServer.failure("cc_group_id2");
                }
                return Api3Endpoints.programContents(data, c.get("cc_program_id").getAsString(), r);
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : Clips.allContents(data)) {
                if (c.get("cc_group_id2").getAsString().equals(group)) {
                    list.add(c);
                }
            }
            return Clips.page(TvServiceServer.success(), "contents", list, r.intParam("page", 1), r.intParam("paging", 0),
                    "row_count", "page_count");
        });
        server.on(VIDEOAD, "/api/video_ad_log", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result_code", r.param("ad_acnt_seq") == null ? "F" : "S");
            return o;
        });
    }
}
