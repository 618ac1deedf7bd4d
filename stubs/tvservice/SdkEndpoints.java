package tvservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the servers of the SDKs inside the app, added to a TvServiceServer through its
 * hook (TvServiceServer.on; TvServiceServer.start() installs them): the Bratanor video ad server (ad.adserver.example: VAST 2.0 ads by
 * slot, tracking tags, skip icons; no video files), the Huvle notification-bar server (sap.huvle.example: notifications and
 * bar settings by app key, search page) and the Fennera ad server (www.adhost.example: ads by
 * site code, view and shortcut logs, images). Answers come from the data below, filtered by the
 * request's parameters; "{base:HOST}" stands for that host's base URL on this server.
 *
 * <pre>
 * TvServiceServer server = new TvServiceServer();   // these hosts alone
 * SdkEndpoints.install(server);
 * </pre>
 */
public class SdkEndpoints {
    public static final String BRATANOR = "ad.adserver.example";
    public static final String HUVLE = "sap.huvle.example";
    public static final String FENNERA = "www.adhost.example";

    /** Video ads: slot, optional userdata, title, duration, skip time. */
    static final JsonArray BRATANOR_ADS = JsonParser.parseString("""
        [{"id": "A1", "slot": "YOUR_BRATANOR_LIVE_SLOT_ID", "title": "스마트 DMB 라이브 광고", "duration": "00:00:15", "skip": "00:00:05"},
         {"id": "A2", "slot": "YOUR_BRATANOR_CLIP_SLOT_ID", "userdata": "smart_ihq", "title": "클립 광고", "duration": "00:00:10", "skip": "00:00:05"}]
        """).getAsJsonArray();

    /** Notifications and bar settings per app key. */
    static final JsonObject HUVLE_APPS = JsonParser.parseString("""
        {"com.tordenix.android.dmb": {
           "noti": [{"sap_title": "오늘의 인기 검색어", "sap_content": "지금 많이 찾는 검색어를 확인하세요",
                     "sap_btitle": "오늘의 인기 검색어", "sap_bcontent": "휴블 검색", "sap_img": "", "sap_link": "인기 검색어"}],
           "settings": "휴블 검색|1|1|0|15.0|13.0|{base:sap.huvle.example}/sap/search?q="}}
        """).getAsJsonObject();

    /** Ads per site code (unit id). */
    static final JsonObject FENNERA_ADS = JsonParser.parseString("""
        {"23133": {"target": "AT", "data": [{"s": "23133", "site_name": "스마트 쇼핑", "img": "{base:www.adhost.example}/img/23133.png",
                   "purl": "{base:www.adhost.example}/landing?sc=S23133"}]},
         "23134": {"target": "AT", "data": [{"s": "23134", "site_name": "스마트 쇼핑", "site_desc1": "오늘만 특가",
                   "img": "{base:www.adhost.example}/img/23134.png", "purl": "{base:www.adhost.example}/landing?sc=S23134"}]}}
        """).getAsJsonObject();

    public static void install(TvServiceServer server) throws IOException {
        server.on(BRATANOR, "/bratanor/ad", r -> {
            for (JsonElement e : BRATANOR_ADS) {
                JsonObject ad = e.getAsJsonObject();
                boolean slot = ad.get("slot").getAsString().equals(r.param("adslotid"));
                boolean user = !ad.has("userdata") || ad.get("userdata").getAsString().equals(r.param("userdata"));
                if (slot && user) {
                    return new TvServiceServer.Reply(200, "text/xml; charset=utf-8",
                            server.expand(vast(ad)).getBytes(StandardCharsets.UTF_8));
                }
            }
            return new TvServiceServer.Reply(204, "text/xml", new byte[0]);
        });
        server.on(BRATANOR, "/bratanor/t/", r -> new TvServiceServer.Reply(200, "text/plain", new byte[0]));
        server.on(BRATANOR, "/bratanor/img/", r -> new TvServiceServer.Reply(200, "image/png",
                FileEndpoints.png(100, 36, r.path.hashCode() & 0xFFFFFF)));

        server.on(HUVLE, "/sap/noti", r -> {
            JsonObject app = HUVLE_APPS.getAsJsonObject(String.valueOf(r.param("sAppkey")));
            JsonObject answer = new JsonObject();
            answer.add("data", app == null ? new JsonArray() : app.get("noti"));
            return answer;
        });
        server.on(HUVLE, "/sap/notin", r -> {
            JsonObject app = HUVLE_APPS.getAsJsonObject(String.valueOf(r.param("sAppkey")));
            JsonObject answer = new JsonObject();
            if (app != null) answer.addProperty("N", app.get("settings").getAsString());
            return answer;
        });
        server.on(HUVLE, "/sap/search", r -> new TvServiceServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body>휴블 검색: " + r.query.get("q") + "</body></html>").getBytes(StandardCharsets.UTF_8)));

        server.on(FENNERA, "/servlet/API/ver2.0/JSON/sNo/", r -> {
            String[] parts = r.path.split("/");
            String code = parts[parts.length - 2];
            if (!parts[parts.length - 1].equals("AD")) {
                return TvServiceServer.success();
            }
            JsonObject answer = new JsonObject();
            JsonArray client = new JsonArray();
            if (FENNERA_ADS.has(code)) client.add(FENNERA_ADS.get(code));
            answer.add("client", client);
            return answer;
        });
        server.on(FENNERA, "/api/bacon/sdkLog/", r -> TvServiceServer.success());
        server.on(FENNERA, "/img/", r -> new TvServiceServer.Reply(200, "image/png",
                FileEndpoints.png(64, 32, r.path.hashCode() & 0xFFFFFF)));
    }

    /** One ad as VAST 2.0 with the SDK's session key; tags lead back to /bratanor/t/. */
    static String vast(JsonObject ad) {
        String id = ad.get("id").getAsString();
        String t = "{base:" + BRATANOR + "}/bratanor/t/";
        StringBuilder x = new StringBuilder("<VAST version=\"2.0\"><Ad id=\"").append(id).append("\"><InLine>");
        x.append("<AdSystem>Bratanor</AdSystem><AdTitle>").append(ad.get("title").getAsString()).append("</AdTitle>");
        x.append("<Impression>").append(t).append("impression?ad=").append(id).append("</Impression>");
        x.append("<Error>").append(t).append("error?ad=").append(id).append("</Error>");
        x.append("<Creatives><Creative><Linear><Duration>").append(ad.get("duration").getAsString()).append("</Duration>");
        x.append("<TrackingEvents>");
        for (String event : new String[] { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "charge" }) {
            x.append("<Tracking event=\"").append(event).append("\">").append(t).append(event).append("?ad=").append(id).append("</Tracking>");
        }
        x.append("</TrackingEvents><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\">{base:")
                .append(BRATANOR).append("}/bratanor/video/").append(id).append(".mp4</MediaFile></MediaFiles>");
        x.append("<Icons><Icon program=\"401\" direct=\"true\"><StaticResource>{base:").append(BRATANOR)
                .append("}/bratanor/img/skip_wait.png</StaticResource></Icon><Icon program=\"400\" offset=\"")
                .append(ad.get("skip").getAsString()).append("\"><StaticResource>{base:").append(BRATANOR)
                .append("}/bratanor/img/skip.png</StaticResource></Icon></Icons>");
        x.append("</Linear></Creative></Creatives><Extensions><Extension type=\"session\"><SessionKey>S-")
                .append(id).append("</SessionKey></Extension></Extensions></InLine></Ad></VAST>");
        return x.toString();
    }
}
