package tvservice;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ev.tvservice.example: EveryOn channels, clip lists, life-price contents; and tc.tvservice.example:
 * the TC goods of the asked channels.
 */
class EvEndpoints {

    static void install(final TvServiceServer server) throws IOException {
        final TvServiceData data = server.data();
        String h = TvServiceServer.EV;

        server.on(h, "/channel_list", r -> {
            JsonObject o = TvServiceServer.success();
            o.add("list", data.everyOn);
            return o;
        });
        // the contents of a group (cc_group_id2), or of the program of content_id with the
        // program's name (the clip player's title)
        server.on(h, "/clip_list", r -> groupContents(data, r));
        server.on(h, "/lifeprice_info", r -> Api3Endpoints.contentInfo(data, r.param("content_id")));
        server.on(h, "/lifeprice_List", r -> {
            JsonObject c = Clips.contentById(data, r.param("content_id"));
            if (c == null) {
                return TvServiceServer.failure("컨텐츠 정보가 없습니다.");
            }
            return Api3Endpoints.programContents(data, c.get("cc_program_id").getAsString(), r);
        });

        server.on(TvServiceServer.TC, "/goodslist", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            String channels = r.param("channel");
            for (JsonObject g : Clips.toList(data.tcGoods)) {
                // The channel parameter is not parsed. A goods item is kept when the raw text
                // holds its sync id in double quotes, so ["SHOP1"] keeps SHOP1, and a missing
                // parameter keeps every item.
                if (channels == null || channels.contains("\"" + g.get("syncID").getAsString() + "\"")) {
                    list.add(g);
                }
            }
            JsonObject o = TvServiceServer.success();
            o.addProperty("TC_SYNC", "SHOP"); // the prefix of the goods channels' sync ids (getTcChannels keeps those)
            o.addProperty("DC_SYNC", "Y");
            o.add("channels", Clips.toArray(list));
            return o;
        });
    }

    private static JsonObject groupContents(TvServiceData data, TvServiceServer.Request r) {
        String group = r.param("cc_group_id2");
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (group == null || group.isEmpty()) {
            JsonObject c = Clips.contentById(data, r.param("content_id"));
            if (c == null) {
                return TvServiceServer.failure("cc_group_id2");
            }
            return Api3Endpoints.programContents(data, c.get("cc_program_id").getAsString(), r);
        }
        for (JsonObject c : Clips.allContents(data)) {
            if (c.get("cc_group_id2").getAsString().equals(group)) {
                list.add(c);
            }
        }
        return Clips.page(TvServiceServer.success(), "contents", list, r.intParam("page", 1), r.intParam("paging", 0),
                "row_count", "page_count");
    }
}
