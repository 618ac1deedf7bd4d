package tvservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The /api/* endpoints of api3.tvservice.example (HttpRequestWorker.Command) and its web pages
 * (notice, event, help, disaster, web services), answered from TvServiceData.
 */
class Api3Endpoints {

    /**
     * Binds every path of the API3 host; each lambda gets the parsed request and returns the reply
     * object, or a Reply for the HTML pages.
     */
    static void install(final TvServiceServer server) throws IOException {
        final TvServiceData data = server.data();
        final String h = TvServiceServer.API3;

        server.on(h, "/api/app_version", r -> appVersion(data, r));
        server.on(h, "/api/channel_list", r -> {
            JsonObject o = TvServiceServer.success();
            // The channel array is added as the data object itself, not a deep copy as merge
            // makes.
            o.addProperty("ver", data.versions.get("chi_ver").getAsString());
            o.addProperty("icon_url", FileEndpoints.CHANNEL_ICONS);
            o.add("channels", data.channels);
            return o;
        });
        // These list endpoints copy every top-level entry of the stored object into a success
        // reply, so the client sees the stored keys unchanged.
        server.on(h, "/api/app_service_list", r -> merge(TvServiceServer.success(), data.services));
        server.on(h, "/api/ad_account_terms", r -> merge(TvServiceServer.success(), data.adTerms));
        server.on(h, "/api/ad_platform_list", r -> merge(TvServiceServer.success(), data.adPlatforms));
        // Only the presence of member_seq is checked, so any value, even an empty one, gets the
        // list.
        server.on(h, "/api/zapping_ad_list", r -> r.param("member_seq") == null
                ? TvServiceServer.failure("회원 정보가 없습니다.") : merge(TvServiceServer.success(), data.zappings));
        server.on(h, "/api/main_event_list", r -> merge(TvServiceServer.success(), data.mainEvents));
        // Only checks that gcm_id was sent; nothing is stored.
        server.on(h, "/api/gcm_sync", r -> r.param("gcm_id") == null
                ? TvServiceServer.failure("gcm_id") : TvServiceServer.success());
        server.on(h, "/api/app_code_list", r -> {
            JsonObject o = merge(TvServiceServer.success(), data.appCodes);
            // count is the size of the "group" array, sent as a string as the other fields are.
            o.addProperty("count", String.valueOf(data.appCodes.getAsJsonArray("group").size()));
            return o;
        });
        server.on(h, "/api/join_member", r -> joinMember(data, r));
        server.on(h, "/api/program_guide_list", r -> programGuide(data, r.param("program_date")));
        server.on(h, "/api/cur_program_all_info", r -> curProgram(data, r));
        server.on(h, "/api/program_favorite_list", r -> favoriteList(data, r));
        server.on(h, "/api/reg_program_favorite", r -> regFavorite(data, r));
        server.on(h, "/api/delete_program_favorite", r -> deleteFavorite(data, r));

        // clips
        server.on(h, "/api/cc_popular_contents", r -> popular(data, r));
        // Keeps the contents whose cc_channel_id equals dmb_channel_id; without that parameter
        // equals(null) is false, so the page is empty. page defaults to 1 and paging to 0 before
        // Clips.page applies them.
        server.on(h, "/api/cc_dmb_channel_contents", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : Clips.allContents(data)) {
                if (c.get("cc_channel_id").getAsString().equals(r.param("dmb_channel_id"))) {
                    list.add(c);
                }
            }
            JsonObject o = TvServiceServer.success();
            o.addProperty("channel_id", r.param("dmb_channel_id"));
            o.addProperty("version", "1");
            return Clips.page(o, "contents", list, r.intParam("page", 1), r.intParam("paging", 0), "row_count", "page_count");
        });
        server.on(h, "/api/ihq_program_contents", r -> programContents(data, r.param("cc_program_id"), r));
        server.on(h, "/api/ihq_content_info", r -> contentInfo(data, r.param("content_id")));
        // Recommended programs are the ones flagged "Y", reshaped by Clips.ccPrograms; the search
        // keywords ride along unpaged.
        server.on(h, "/api/cc_recommand_program_list", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject p : Clips.programs(data)) {
                if ("Y".equals(p.get("recommand_yn").getAsString())) {
                    list.add(Clips.ccPrograms(p));
                }
            }
            JsonObject o = TvServiceServer.success();
            o.add("keyword", data.searchKeywords);
            return Clips.page(o, "programs", list, r.intParam("page", 1), r.intParam("paging", 0), "row_count", "page_count");
        });
        // A content whose own name or program name contains the keyword goes to contents;
        // otherwise it goes to recommands only if flagged "Y", so no content lands in both. Only
        // contents is paged, with its own count field names; programs and recommands are sent
        // whole.
        server.on(h, "/api/cc_search_keyword", r -> {
            String keyword = r.param("cc_search_keyword");
            List<JsonObject> programs = new ArrayList<JsonObject>();
            List<JsonObject> contents = new ArrayList<JsonObject>();
            List<JsonObject> recommands = new ArrayList<JsonObject>();
            for (JsonObject p : Clips.programs(data)) {
                if (Clips.contains(p.get("cc_program_name").getAsString(), keyword)) {
                    programs.add(Clips.channelProgram(p));
                }
                for (JsonObject c : Clips.contents(p)) {
                    if (Clips.contains(c.get("content_name").getAsString(), keyword)
                            || Clips.contains(c.get("cc_program_name").getAsString(), keyword)) {
                        contents.add(c);
                    } else if ("Y".equals(c.get("recommand_yn").getAsString())) {
                        recommands.add(c);
                    }
                }
            }
            JsonObject o = TvServiceServer.success();
            o.add("programs", Clips.toArray(programs));
            o.add("recommands", Clips.toArray(recommands));
            return Clips.page(o, "contents", contents, r.intParam("page", 1), r.intParam("paging", 0),
                    "content_row_count", "content_page_count");
        });

        // web pages behind the drawer and the notices
        server.on(h, "/web/", r -> page(data, r.path, r.param("category")));
    }

    /**
     * Deep-copies each value so later edits to the reply never reach the stored data; a key
     * already in into is replaced by the one from from.
     */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue().deepCopy());
        }
        return into;
    }

    /**
     * The current versions; "required" when the caller's app is older than the oldest supported
     * one, and the member of the calling device when it joined.
     */
    static JsonObject appVersion(TvServiceData data, TvServiceServer.Request r) {
        // min_ver is taken out of the reply and used only for the check. The comparison is on
        // strings, not numbers: "1.2.0" against "1.3.0" gives "required" Y, but "1.10" sorts
        // before "1.9". With no app_version the answer is "N".
        JsonObject o = merge(TvServiceServer.success(), data.versions);
        String min = o.remove("min_ver").getAsString();
        String app = r.param("app_version");
        o.addProperty("required", app != null && app.compareTo(min) < 0 ? "Y" : "N");
        // Blank until the device turns out to have joined; auth_token and member are then added as
        // well.
        o.addProperty("member_seq", "");
        synchronized (data) {
            JsonObject member = data.membersByDevice.get(r.param("deviceid"));
            if (member != null) {
                o.addProperty("member_seq", member.get("member_seq").getAsString());
                o.addProperty("auth_token", member.get("auth_token").getAsString());
                o.add("member", member.get("member").deepCopy());
            }
        }
        return o;
    }

    /** Joins the device (or answers its existing membership) as a terms-accepting member "A". */
    static JsonObject joinMember(TvServiceData data, TvServiceServer.Request r) {
        // A device that has already joined keeps its first record, and the name, birth and sex
        // sent now are ignored.
        String device = r.param("deviceid");
        synchronized (data) {
            JsonObject member = data.membersByDevice.get(device);
            boolean exists = member != null;
            if (!exists) {
                // The sequence is taken and advanced under the lock, so two joins never share one.
                // nextSeq also numbers favorites, so the two kinds of number interleave. Seq 12
                // formats as "A0000012".
                int seq = data.nextSeq++;
                member = new JsonObject();
                member.addProperty("member_seq", String.format("A%07d", seq));
                // The token is the hex hashCode of device plus seq, so the same pair always gives
                // the same token.
                member.addProperty("auth_token", Integer.toHexString((device + seq).hashCode()));
                JsonObject info = new JsonObject();
                // A missing name, birth or sex is stored as "", and temp_nickname repeats
                // member_name.
                info.addProperty("member_name", r.param("member_name") != null ? r.param("member_name") : "");
                info.addProperty("birth", r.param("birth") != null ? r.param("birth") : "");
                info.addProperty("sex", r.param("sex") != null ? r.param("sex") : "");
                info.addProperty("temp_nickname", r.param("member_name") != null ? r.param("member_name") : "");
                member.add("member", info);
                member.addProperty("ctn", r.param("ctn"));
                data.membersByDevice.put(device, member);
            }
            JsonObject o = TvServiceServer.success();
            // "Y" tells the client this was an existing membership and not a new one.
            o.addProperty("accnt_exist_yn", exists ? "Y" : "N");
            o.addProperty("member_seq", member.get("member_seq").getAsString());
            o.addProperty("auth_token", member.get("auth_token").getAsString());
            o.addProperty("member_type", "A");
            o.add("member", member.get("member").deepCopy());
            return o;
        }
    }

    /** The guide of one day (yyyyMMdd), or of today and the next two days when no date is given. */
    static JsonObject programGuide(TvServiceData data, String programDate) {
        // Without a date the guide covers today and the next two days, using
        // TvServiceData.day(0..2). A given date must be exactly eight digits after trimming. It is
        // not checked further as a calendar date.
        List<String> days = new ArrayList<String>();
        if (programDate == null || programDate.trim().isEmpty()) {
            for (int i = 0; i < 3; i++) {
                days.add(TvServiceData.day(i));
            }
        } else if (programDate.trim().matches("\\d{8}")) {
            days.add(programDate.trim());
        } else {
            return TvServiceServer.failure("program_date");
        }
        JsonObject o = TvServiceServer.success();
        o.addProperty("ver", data.versions.get("epg_ver").getAsString());
        // expire and end are both the day after the last listed day at 0000, and start is the
        // first day at 0000. For a single day yyyyMMdd the window runs from that day's 0000 to the
        // next day's 0000.
        o.addProperty("expire", Schedule.shiftDay(days.get(days.size() - 1), 1) + "0000");
        o.addProperty("start", days.get(0) + "0000");
        o.addProperty("end", Schedule.shiftDay(days.get(days.size() - 1), 1) + "0000");
        JsonArray applyDates = new JsonArray();
        for (String d : days) {
            JsonObject a = new JsonObject();
            a.addProperty("prog_date", d);
            applyDates.add(a);
        }
        o.add("apply_date", applyDates);
        // Gives one entry per channel key of the schedule, with the airings of each requested day
        // appended in day order.
        JsonArray chs = new JsonArray();
        for (String ch : data.schedule.keySet()) {
            JsonArray ps = new JsonArray();
            for (String d : days) {
                for (JsonObject p : Schedule.airings(data, ch, d)) {
                    ps.add(p);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("ch", ch);
            c.add("p", ps);
            chs.add(c);
        }
        o.add("chs", chs);
        return o;
    }

    /** Now and the next two programs of the channel, with the member's favorite of them. */
    static JsonObject curProgram(TvServiceData data, TvServiceServer.Request r) {
        String ch = r.param("channel_id");
        if (!data.schedule.has(ch)) {
            return TvServiceServer.failure("편성 정보가 없습니다.");
        }
        // "now" is left out when no airing covers the current time; "next" holds what
        // Schedule.after returns for a count of 2.
        String now = TvServiceData.now();
        JsonObject o = TvServiceServer.success();
        o.addProperty("audience_rate", "0");
        JsonObject cur = Schedule.at(data, ch, now);
        if (cur != null) {
            o.add("now", programInfo(data, ch, cur, r.param("member_seq")));
        }
        JsonArray next = new JsonArray();
        for (JsonObject p : Schedule.after(data, ch, now, 2)) {
            next.add(programInfo(data, ch, p, r.param("member_seq")));
        }
        o.add("next", next);
        return o;
    }

    /**
     * Renames the short schedule keys (s, e, t, p, g, d) to the client's names. Broadcaster and
     * channel name both get the channel id. The favorite fields are "" when the member has none
     * for this program.
     */
    private static JsonObject programInfo(TvServiceData data, String ch, JsonObject p, String memberSeq) {
        JsonObject o = new JsonObject();
        o.addProperty("from_dt", p.get("s").getAsString());
        o.addProperty("end_dt", p.get("e").getAsString());
        o.addProperty("brdcstr_nm", ch);
        o.addProperty("channel_nm", ch);
        o.addProperty("prog_nm", p.get("t").getAsString());
        o.addProperty("prog_seq", p.get("p").getAsString());
        o.addProperty("epg_seq", p.get("g").getAsString());
        o.addProperty("run_time", p.get("d").getAsString());
        JsonObject fav = findFavorite(data, memberSeq, p.get("p").getAsString());
        o.addProperty("favorite_seq", fav != null ? fav.get("favorite_seq").getAsString() : "");
        o.addProperty("favorite_type", fav != null ? fav.get("type").getAsString() : "");
        return o;
    }

    /**
     * A null memberSeq or a member with no list gives null; otherwise the first favorite with the
     * program's seq.
     */
    private static JsonObject findFavorite(TvServiceData data, String memberSeq, String programSeq) {
        synchronized (data) {
            List<JsonObject> list = memberSeq != null ? data.favoritesByMember.get(memberSeq) : null;
            if (list != null) {
                for (JsonObject f : list) {
                    if (f.get("program_seq").getAsString().equals(programSeq)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /** The member's favorites, of one category_code when it is given. */
    static JsonObject favoriteList(TvServiceData data, TvServiceServer.Request r) {
        // member_seq must be non-empty. A null or empty category_code lists every favorite; the
        // entries are deep copies.
        String member = r.param("member_seq");
        if (member == null || member.isEmpty()) {
            return TvServiceServer.failure("member_seq");
        }
        String category = r.param("category_code");
        JsonArray favorites = new JsonArray();
        synchronized (data) {
            List<JsonObject> list = data.favoritesByMember.get(member);
            if (list != null) {
                for (JsonObject f : list) {
                    if (category == null || category.isEmpty() || category.equals(f.get("category_code").getAsString())) {
                        favorites.add(f.deepCopy());
                    }
                }
            }
        }
        JsonObject o = TvServiceServer.success();
        o.add("favorites", favorites);
        return o;
    }

    /**
     * type 1 turns the alarm of one airing (epg_seq) on, 2 turns on every airing of the program,
     * 3 turns the one airing off. Answers the program's favorite_seq.
     */
    static JsonObject regFavorite(TvServiceData data, TvServiceServer.Request r) {
        // Schedule.program gives channel, name and category at indexes 0, 1 and 2. Member, type
        // and a known program must all be present, or the request fails before anything is stored.
        String member = r.param("member_seq");
        String type = r.param("type");
        String programSeq = r.param("program_seq");
        String[] program = programSeq != null ? Schedule.program(data, programSeq) : null;
        if (member == null || type == null || program == null) {
            return TvServiceServer.failure("잘못된 요청입니다.");
        }
        synchronized (data) {
            List<JsonObject> list = data.favoritesByMember.get(member);
            if (list == null) {
                list = new ArrayList<JsonObject>();
                data.favoritesByMember.put(member, list);
            }
            JsonObject fav = null;
            // Takes the last favorite with this program_seq; a member normally has only one per
            // program.
            for (JsonObject f : list) {
                if (f.get("program_seq").getAsString().equals(programSeq)) {
                    fav = f;
                }
            }
            if (fav == null) {
                // Turning off (type 3) needs an existing favorite. Any other type creates one,
                // numbered from the shared nextSeq and holding an empty airing list.
                if ("3".equals(type)) {
                    return TvServiceServer.failure("등록된 알림이 없습니다.");
                }
                fav = new JsonObject();
                fav.addProperty("favorite_seq", String.valueOf(data.nextSeq++));
                fav.addProperty("type", type);
                fav.addProperty("channel_id", program[0]);
                fav.addProperty("program_seq", programSeq);
                fav.addProperty("program_name", program[1]);
                fav.addProperty("category_code", program[2]);
                fav.add("epg", new JsonArray());
                list.add(fav);
            }
            JsonArray epg = fav.getAsJsonArray("epg");
            // Type 2 sets the stored type to "2" and switches on each airing of the program on
            // this channel over today and the next two days. Any other type leaves an existing
            // favorite's stored type unchanged. It then needs a known epg_seq, and switches that
            // airing OFF for type 3 and ON for the rest.
            if ("2".equals(type)) {
                fav.addProperty("type", "2");
                for (int offset = 0; offset < 3; offset++) {
                    for (JsonObject p : Schedule.airings(data, program[0], TvServiceData.day(offset))) {
                        if (p.get("p").getAsString().equals(programSeq)) {
                            setEpg(fav, epg, p, "ON");
                        }
                    }
                }
            } else {
                JsonObject p = r.param("epg_seq") != null ? Schedule.byEpgSeq(data, r.param("epg_seq")) : null;
                if (p == null) {
                    return TvServiceServer.failure("epg_seq");
                }
                setEpg(fav, epg, p, "3".equals(type) ? "OFF" : "ON");
            }
            JsonObject o = TvServiceServer.success();
            o.addProperty("favorite_seq", fav.get("favorite_seq").getAsString());
            return o;
        }
    }

    /**
     * Reuses the entry with the airing's epg_seq, the last one if several, or else builds one from
     * the airing. The times are read as yyyyMMddHHmm: a start of yyyyMMdd1930 gives prog_dt
     * yyyyMMdd and from_hhmm "1930". For an entry that already exists, only on_off changes.
     */
    private static void setEpg(JsonObject fav, JsonArray epg, JsonObject p, String onOff) {
        JsonObject e = null;
        for (JsonElement x : epg) {
            if (x.getAsJsonObject().get("epg_seq").getAsString().equals(p.get("g").getAsString())) {
                e = x.getAsJsonObject();
            }
        }
        if (e == null) {
            e = new JsonObject();
            e.addProperty("favorite_seq", fav.get("favorite_seq").getAsString());
            e.addProperty("epg_seq", p.get("g").getAsString());
            e.addProperty("prog_dt", p.get("s").getAsString().substring(0, 8));
            e.addProperty("prog_nm", p.get("t").getAsString());
            e.addProperty("from_hhmm", p.get("s").getAsString().substring(8));
            e.addProperty("end_hhmm", p.get("e").getAsString().substring(8));
            e.addProperty("times", "1");
            e.addProperty("rebrdcst_yn", "N");
            epg.add(e);
        }
        e.addProperty("on_off", onOff);
    }

    /** Removes the member's favorite (with every airing of it). */
    static JsonObject deleteFavorite(TvServiceData data, TvServiceServer.Request r) {
        // Removes the first favorite with the given favorite_seq, and its airing entries go with
        // it. A member with no list, or no match, gets the "no alarm" failure.
        synchronized (data) {
            List<JsonObject> list = data.favoritesByMember.get(r.param("member_seq"));
            if (list != null) {
                for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
                    if (it.next().get("favorite_seq").getAsString().equals(r.param("favorite_seq"))) {
                        it.remove();
                        return TvServiceServer.success();
                    }
                }
            }
        }
        return TvServiceServer.failure("등록된 알림이 없습니다.");
    }

    /** Recommended contents first, then the rest. */
    static JsonObject popular(TvServiceData data, TvServiceServer.Request r) {
        // Splits the contents into recommended and the rest, each group keeping the order of
        // Clips.allContents, then joins them recommended first.
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> rest = new ArrayList<JsonObject>();
        for (JsonObject c : Clips.allContents(data)) {
            ("Y".equals(c.get("recommand_yn").getAsString()) ? list : rest).add(c);
        }
        list.addAll(rest);
        JsonObject o = TvServiceServer.success();
        o.addProperty("version", "1");
        return Clips.page(o, "contents", list, r.intParam("page", 1), r.intParam("paging", 0), "row_count", "page_count");
    }

    static JsonObject programContents(TvServiceData data, String programId, TvServiceServer.Request r) {
        JsonObject p = Clips.program(data, programId);
        if (p == null) {
            return TvServiceServer.failure("프로그램 정보가 없습니다.");
        }
        JsonObject o = TvServiceServer.success();
        o.addProperty("cc_program_name", p.get("cc_program_name").getAsString());
        o.addProperty("cc_group_name", p.get("cc_group_name").getAsString());
        // The poster URL is left as a template with a {base:...} placeholder naming the file host;
        // it is not resolved here.
        o.addProperty("program_poster_url", "{base:" + TvServiceServer.FILE + "}/upload/program/" + programId + ".jpg");
        o.addProperty("broadcast_day", p.get("broadcast_day").getAsString());
        o.addProperty("start_hm", p.get("start_hm").getAsString());
        o.addProperty("version", "1");
        o.addProperty("amount_active", "false");
        return Clips.page(o, "contents", Clips.contents(p), r.intParam("page", 1), r.intParam("paging", 0), "row_count", "page_count");
    }

    static JsonObject contentInfo(TvServiceData data, String contentId) {
        JsonObject c = Clips.contentById(data, contentId);
        if (c == null) {
            return TvServiceServer.failure("컨텐츠 정보가 없습니다.");
        }
        // The program is found through the content's cc_program_id. cc_channel_name gets the
        // channel id, broadcast_dt and upload_dt both get c_dt, and story repeats content_name.
        JsonObject p = Clips.program(data, c.get("cc_program_id").getAsString());
        JsonObject o = merge(TvServiceServer.success(), c);
        o.addProperty("video_time", c.get("video_time").getAsString());
        o.addProperty("cc_group_id", p.get("cc_group_id").getAsString());
        o.addProperty("cc_group_name", p.get("cc_group_name").getAsString());
        o.addProperty("cc_channel_name", p.get("cc_channel_id").getAsString());
        o.addProperty("broadcast_dt", c.get("c_dt").getAsString());
        o.addProperty("upload_dt", c.get("c_dt").getAsString());
        o.addProperty("story", c.get("content_name").getAsString());
        return o;
    }

    /** Small HTML pages for the WebViews: notices, events, help (of one category, else all), the rest. */
    static TvServiceServer.Reply page(TvServiceData data, String path, String category) {
        // Notice and event pages list the same data.notices and differ only in the heading.
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (path.startsWith("/web/notice") || path.startsWith("/web/event")) {
            sb.append("<h3>").append(path.startsWith("/web/event") ? "이벤트" : "공지사항").append("</h3><ul>");
            for (JsonElement e : data.notices) {
                JsonObject n = e.getAsJsonObject();
                // The date goes through TvServiceData.expand with an empty map of values.
                sb.append("<li><b>").append(n.get("title").getAsString()).append("</b> ")
                        .append(TvServiceData.expand(n.get("date").getAsString(), new java.util.HashMap<String, String>()))
                        .append("<p>").append(n.get("body").getAsString()).append("</p></li>");
            }
            sb.append("</ul>");
        } else if (path.startsWith("/web/help")) {
            sb.append("<h3>이용안내</h3>");
            // Only the code group "1310" feeds the help page, one heading per code name.
            for (JsonElement g : data.appCodes.getAsJsonArray("group")) {
                if (!"1310".equals(g.getAsJsonObject().get("group_code").getAsString())) {
                    continue;
                }
                // a category matching no code shows all (a bare "%s" never arrives: the JDK server refuses it)
                boolean known = false;
                // With codes A and B, category B shows only B, while category Z, or none at all,
                // shows both.
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("code")) {
                    known |= e.getAsJsonObject().get("code").getAsString().equals(category);
                }
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("code")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!known || category.equals(c.get("code").getAsString())) {
                        sb.append("<h4>").append(c.get("name").getAsString()).append("</h4>");
                    }
                }
            }
        } else {
            // Any other page shows only its last path segment as a heading, so /web/disaster shows
            // "disaster".
            sb.append("<h3>").append(path.substring(path.lastIndexOf('/') + 1)).append("</h3>");
        }
        sb.append("</body></html>");
        // Every page answers 200 with UTF-8 HTML, including the fallback one.
        return new TvServiceServer.Reply(200, "text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
