package tvservice;

import java.io.IOException;

/**
 * The log endpoints of log.tvservice.example and the house video ad's play log on
 * service.videoad.example: each records what it receives (see
 * TvServiceServer.received) and answers success; a request without the ids the log needs is
 * refused.
 */
class LogEndpoints {

    static void install(TvServiceServer server) throws IOException {
        String h = TvServiceServer.LOG;
        String[][] logs = {
                { "/api/menu_history_log", "menu_id" },
                { "/api/service_webview_log", "logid" },
                { "/api/push_history_log", "menu_id" },
                { "/api/zapping_ad_log", "seq" },
                { "/api/audience_log", "channel_id" },
                { "/api/click_channel_log", "channel_id" },
                { "/api/cc_content_log", "content_id" },
        };
        for (final String[] log : logs) {
            server.on(h, log[0], r -> r.param(log[1]) == null
                    ? TvServiceServer.failure(log[1]) : TvServiceServer.success());
        }
        server.on(TvServiceServer.VIDEOAD, "/api/video_ad_log", r -> r.param("ad_acnt_seq") == null
                ? TvServiceServer.failure("ad_acnt_seq") : TvServiceServer.success());
    }
}
