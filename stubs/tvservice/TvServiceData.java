/*
 * Holds the stub's catalogue as JSON parsed from fixed text once per instance, plus three fields
 * for what requests add. The {day:N} and {base:HOST} placeholders stay in the parsed JSON, since
 * expand works only on text.
 */
package tvservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data the TvServiceServer stand-in answers from: the catalogue (versions, channels, drawer
 * services, ad terms and platforms, zapping ads, events, app codes, the daily schedule of each
 * channel, clips, EveryOn channels, TC goods) and what the server learns (members, program
 * favorites). "{base:HOST}" in a text stands for the base URL of that host on this
 * server and "{day:N}" for the date N days from today (yyyyMMdd); both are filled in when a
 * request is answered. app_version names no disaster page (so a first start offers the scan); a
 * run that wants the disaster tile adds "disaster_Url" to versions' "extends_Node".
 */
public class TvServiceData {

    /**
     * epg_ver and main_event_ver hold {day:0}, so once expanded they change with each calendar
     * day; the other version fields are fixed strings.
     */
    public final JsonObject versions = parse("""
        {"dmb_ver": "2.5.0", "min_ver": "1.0", "epg_ver": "{day:0}01", "chi_ver": "3", "zad_ver": "5",
         "program_banner_ver": "1", "category_ver": "1", "app_code_ver": "2", "main_event_ver": "{day:0}",
         "resolution": "320x240", "antenna_yn": "N",
         "title": "새 버전 안내", "desc": "새 버전이 나왔습니다. 업데이트 후 이용해 주세요.",
         "info": {"site_name": "Google Play", "down_url": "market://details?id=com.tordenix.android.dmb"},
         "noti_ver": "{day:0}", "noti": {"sdate": "{day:-1}000000", "edate": "{day:7}235959"}, "new_noti_count": 1,
         "auth_cancel_yn": "N", "auth_cancel_msg": "", "email_auth_wait_yn": "N",
         "extends_Node": {"service_Ver": "3", "ad_Terms_Ver": "2", "platform_Ver": "2",
           "toon_Url": "{base:api3.tvservice.example}/web/toon",
           "record_Flag": "Y", "ad_Video_Log_Flag": "Y", "agree_Ver": "1", "member_Agree_Ver": "1",
           "stream_Auto_Flag": "N", "display_Round_Type": "0", "cc_Flag": "N", "cc_Count": "0"}}
        """);

    /**
     * The list is fixed at six channels. YTN has no stream URL, and SHOP1 carries liveUrl where
     * the others carry cdnUrl.
     */
    public final JsonArray channels = parse("""
        [{"index": "1", "syncID": "KBS1", "chName": "KBS1", "type": "2", "order": "101", "epg_supt_yn": "Y", "channel_grp": "지상파", "channel_state": "Y", "service_id": "4057990210", "cdnUrl": "{base:file.tvservice.example}/live/KBS1.m3u8"},
         {"index": "2", "syncID": "KBS2", "chName": "KBS2", "type": "2", "order": "102", "epg_supt_yn": "Y", "channel_grp": "지상파", "channel_state": "Y", "service_id": "4057990211", "cdnUrl": "{base:file.tvservice.example}/live/KBS2.m3u8"},
         {"index": "3", "syncID": "MBC", "chName": "MBC", "type": "2", "order": "103", "epg_supt_yn": "Y", "channel_grp": "지상파", "channel_state": "Y", "service_id": "4057990209", "cdnUrl": "{base:file.tvservice.example}/live/MBC.m3u8"},
         {"index": "4", "syncID": "SBS", "chName": "SBS", "type": "2", "order": "104", "epg_supt_yn": "Y", "channel_grp": "지상파", "channel_state": "Y", "service_id": "4057990212", "cdnUrl": "{base:file.tvservice.example}/live/SBS.m3u8"},
         {"index": "5", "syncID": "YTN", "chName": "YTN", "type": "2", "order": "105", "epg_supt_yn": "Y", "channel_grp": "보도", "channel_state": "Y", "service_id": "4057990214"},
         {"index": "6", "syncID": "SHOP1", "chName": "홈쇼핑", "type": "4", "order": "106", "epg_supt_yn": "N", "channel_grp": "쇼핑", "channel_state": "Y",
          "hmshp_ord_tel": "080-000-0000", "hmshp_help_tel": "080-000-0001", "liveUrl": "{base:file.tvservice.example}/live/SHOP1.m3u8"}]
        """);

    /** The drawer: "service_player" buttons, "slide" rows, "service_web" tabs. */
    public final JsonObject services = parse("""
        {"ver": "3", "service": {
          "service_player": {"data": [
            {"index": "1", "tag": "home", "title": "홈", "service_type": "1", "logid": "101"},
            {"index": "2", "tag": "set", "title": "설정", "service_type": "1", "logid": "104"},
            {"index": "3", "tag": "clip", "title": "방송 클립", "service_action": "지난 방송 다시보기", "service_type": "1", "logid": "105",
             "icon_url": "{base:file.tvservice.example}/upload/menu/clip.png"}]},
          "slide": {"data": [
            {"index": "1", "tag": "notice", "title": "공지사항", "service_type": "1", "logid": "102", "color": "#222222|#FFFFFF|#EEEEEE"},
            {"index": "2", "tag": "help", "title": "이용안내", "service_type": "1", "logid": "103", "color": "#222222|#FFFFFF|#EEEEEE"}]},
          "service_web": {"data": [
            {"index": "1", "tag": "news", "title": "뉴스", "service_type": "2", "logid": "201", "new_yn": "Y",
             "service_action": "{base:api3.tvservice.example}/web/service/news",
             "service_btn": [{"tag": "help", "title": "도움말", "action": "{base:api3.tvservice.example}/web/help"}]},
            {"index": "2", "tag": "weather", "title": "날씨", "service_type": "2", "logid": "202",
             "service_action": "{base:api3.tvservice.example}/web/service/weather",
             "service_btn": [{"tag": "notice", "title": "공지", "action": "{base:api3.tvservice.example}/web/notice"}]}]}}}
        """);

    /**
     * Each term runs from 30 days before to 30 days after the day the text is expanded, so it
     * covers today whenever it is read.
     */
    public final JsonObject adTerms = parse("""
        {"version": "2", "expire_date": "{day:30}0000", "accounts": [
          {"account_id": "zapping", "id_ver": "5", "terms": [
            {"start_date": "{day:-30}000000", "end_date": "{day:30}235959", "full_account_info": 2,
             "campaigns": [{"campaign_seq": 1, "account_info": "1", "ad_seq": ["11", "12"]},
                           {"campaign_seq": 2, "account_info": "1", "ad_seq": ["21"]}]}]},
          {"account_id": "main", "id_ver": "{day:0}", "terms": [
            {"start_date": "{day:-30}000000", "end_date": "{day:30}235959", "full_account_info": 1,
             "campaigns": [{"campaign_seq": 9, "account_info": "1", "ad_seq": ["91"]}]}]}]}
        """);

    /** Placements (AdsAccountHelper.PlatformList): the house event popup, vertical banner and end popup. */
    public final JsonObject adPlatforms = parse("""
        {"version": "2", "expire_date": "{day:30}0000", "next_video_search": "N", "ads": [
          {"platform_loc": "main", "ad_loc": [{"ad_loc_code": "51", "ad_order": [{"order": "1", "platforms": [
            {"platform_id": "tordenix", "platform_name": "tordenix", "ad_type_code": "2", "expose_flag": "Y", "account_info": "1",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "delay": "0", "order": 1}]}]}]},
          {"platform_loc": "vertical", "ad_loc": [{"ad_loc_code": "53", "ad_order": [{"order": "1", "platforms": [
            {"platform_id": "tordenix", "platform_name": "tordenix", "ad_type_code": "8", "expose_flag": "Y", "account_info": "1",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "delay": "0", "order": 1}]}]}]},
          {"platform_loc": "end", "ad_loc": [{"ad_loc_code": "04", "ad_order": [{"order": "1", "platforms": [
            {"platform_id": "tordenix", "platform_name": "tordenix", "ad_type_code": "4", "expose_flag": "Y", "account_info": "1",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "delay": "0", "order": 1}]}]}]}]}
        """);

    /**
     * Zapping banners by location (ad_loc): 04 the end popup, 41 the live player's zapping banner,
     * 40 the program info's vertical banner; exposure_ch lists the channels a banner shows on
     * (empty: all). No impr_min: every minute of the hours.
     */
    public final JsonObject zappings = parse("""
        {"version": "5", "expiry_date": "{day:7}0000", "min_sec": "3", "duration_sec": "10", "campaigns": [
          {"camapign_seq": "1", "ad": [
            {"seq": "11", "ad_loc": "04", "bnr_titl": "봄맞이 특가", "bnr_desc": "지금 바로 확인하세요", "img_url": "/upload/zapping/11.jpg",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "exposure_ch": [],
             "bnr_url": "{base:api3.tvservice.example}/web/event", "bnr_type": "01", "link_url": "", "bnr_tag": "event", "btns": []},
            {"seq": "12", "ad_loc": "41", "bnr_titl": "뉴스 속보", "bnr_desc": "YTN 에서 만나보세요", "img_url": "/upload/zapping/12.jpg",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "exposure_ch": ["YTN"],
             "bnr_url": "", "bnr_type": "02", "link_url": "", "channel_id": "YTN", "bnr_tag": "channel", "btns": []}]},
          {"camapign_seq": "2", "ad": [
            {"seq": "21", "ad_loc": "40", "bnr_titl": "클립 추천", "bnr_desc": "지난 방송 다시보기", "img_url": "/upload/zapping/21.jpg",
             "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23], "exposure_ch": [],
             "bnr_url": "", "bnr_type": "03", "link_url": "", "bnr_tag": "clip", "btns": []}]}]}
        """);

    public final JsonObject mainEvents = parse("""
        {"version": "{day:0}", "ad": [
          {"seq": "91", "date": "", "bnr_titl": "이벤트", "bnr_desc": "스마트DMB 이벤트에 참여하세요", "img_url": "/upload/event/91.jpg",
           "impr_hour": [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23],
           "bnr_url": "{base:api3.tvservice.example}/web/event", "bnr_type": "01", "link_url": "", "bnr_tag": "event"}]}
        """);

    public final JsonObject appCodes = parse("""
        {"group": [
          {"group_code": "1310", "group_name": "이용안내 분류", "value": "1", "code": [
            {"index": "1", "code": "H01", "name": "시청 방법", "value": "/web/help?category=H01"},
            {"index": "2", "code": "H02", "name": "녹화와 알림", "value": "/web/help?category=H02"},
            {"index": "3", "code": "H03", "name": "회원과 약관", "value": "/web/help?category=H03"}]},
          {"group_code": "1209", "group_name": "편성표 분류", "value": "2", "code": [
            {"index": "1", "code": "D", "name": "드라마", "value": "D"},
            {"index": "2", "code": "N", "name": "뉴스", "value": "N"},
            {"index": "3", "code": "E", "name": "예능", "value": "E"},
            {"index": "4", "code": "S", "name": "스포츠", "value": "S"}]}]}
        """);

    /**
     * Notices are dated 1, 5 and 9 days before the expansion day and are listed newest first, with
     * falling seq.
     */
    public final JsonArray notices = parse("""
        [{"seq": "3", "title": "서비스 점검 안내", "date": "{day:-1}", "body": "새벽 2시부터 4시까지 서비스 점검이 있습니다."},
         {"seq": "2", "title": "새 버전 출시", "date": "{day:-5}", "body": "편성표 알림 기능이 좋아졌습니다."},
         {"seq": "1", "title": "이벤트 당첨자 발표", "date": "{day:-9}", "body": "당첨을 축하드립니다."}]
        """);

    /**
     * Daily schedule of each channel: start HHmm, minutes, title, category (c), program seq (p).
     * Every day repeats it; the epg seq of an airing is built from its date, channel and slot.
     */
    public final JsonObject schedule = parse("""
        {"KBS1": [["0600", 120, "아침마당", "E", 101], ["0800", 240, "KBS 뉴스", "N", 102], ["1200", 360, "전국노래자랑", "E", 103],
                  ["1800", 180, "대하드라마", "D", 104], ["2100", 180, "KBS 9시 뉴스", "N", 105], ["0000", 360, "심야 다큐", "E", 106]],
         "KBS2": [["0600", 180, "생생정보", "E", 201], ["0900", 300, "아침 드라마", "D", 202], ["1400", 240, "스포츠 중계", "S", 203],
                  ["1800", 240, "주말 드라마", "D", 204], ["2200", 120, "개그 콘서트", "E", 205], ["0000", 360, "영화가 좋다", "E", 206]],
         "MBC":  [["0600", 180, "MBC 뉴스", "N", 301], ["0900", 300, "일일 드라마", "D", 302], ["1400", 240, "무한 예능", "E", 303],
                  ["1800", 240, "월화 드라마", "D", 304], ["2200", 120, "뉴스데스크", "N", 305], ["0000", 360, "심야 음악", "E", 306]],
         "SBS":  [["0600", 180, "SBS 뉴스", "N", 401], ["0900", 300, "아침 연속극", "D", 402], ["1400", 240, "야구 중계", "S", 403],
                  ["1800", 240, "수목 드라마", "D", 404], ["2200", 120, "8뉴스", "N", 405], ["0000", 360, "심야 영화", "E", 406]],
         "YTN":  [["0000", 360, "YTN 24", "N", 501], ["0600", 360, "뉴스 투데이", "N", 502], ["1200", 360, "뉴스 현장", "N", 503],
                  ["1800", 360, "뉴스 나이트", "N", 504]]}
        """);

    /** Clip programs (cc) with their episodes; an "N" episode gets the clip player's video ad before it. */
    public final JsonArray clipPrograms = parse("""
        [{"cc_program_id": "P101", "cc_program_name": "대하드라마", "cc_channel_id": "KBS1", "cc_group_id": "G1", "cc_group_name": "드라마",
          "broadcast_day": "토일", "start_hm": "1800", "recommand_yn": "Y",
          "contents": [["C1011", "대하드라마 1회", "1"], ["C1012", "대하드라마 2회", "2"], ["C1013", "대하드라마 3회", "3"]]},
         {"cc_program_id": "P303", "cc_program_name": "무한 예능", "cc_channel_id": "MBC", "cc_group_id": "G2", "cc_group_name": "예능",
          "broadcast_day": "토", "start_hm": "1400", "recommand_yn": "Y",
          "contents": [["C3031", "무한 예능 명장면", "1"], ["C3032", "무한 예능 비하인드", "2"]]},
         {"cc_program_id": "P403", "cc_program_name": "야구 중계 하이라이트", "cc_channel_id": "SBS", "cc_group_id": "G3", "cc_group_name": "스포츠",
          "broadcast_day": "화수목", "start_hm": "1400", "recommand_yn": "N",
          "contents": [["C4031", "오늘의 홈런", "1"], ["C4032", "명승부 하이라이트", "2"], ["C4033", "주간 하이라이트", "3", "N"]]},
         {"cc_program_id": "L901", "cc_program_name": "생활의 가격", "cc_channel_id": "LIFE", "cc_group_id": "G9", "cc_group_name": "생활",
          "broadcast_day": "매일", "start_hm": "0900", "recommand_yn": "N",
          "contents": [["301", "장보기 가격 비교", "1"], ["302", "외식 물가 이야기", "2"]]}]
        """);

    public final JsonArray searchKeywords = parse("""
        [{"keyword": "드라마", "linkType": "1", "serviceCode": "clip", "serviceCont": "P101"},
         {"keyword": "야구", "linkType": "1", "serviceCode": "clip", "serviceCont": "P403"},
         {"keyword": "공지사항", "linkType": "4", "serviceCode": "notice", "serviceCont": "/web/notice"}]
        """);

    public final JsonArray everyOn = parse("""
        [{"no": "1", "name": "에브리온 뉴스", "epg": "종일 뉴스", "url": "{base:file.tvservice.example}/live/ev1.m3u8"},
         {"no": "2", "name": "에브리온 영화", "epg": "주말의 명화", "url": "{base:file.tvservice.example}/live/ev2.m3u8"},
         {"no": "3", "name": "에브리온 키즈", "epg": "만화 동산", "url": "{base:file.tvservice.example}/live/ev3.m3u8"}]
        """);

    /** TC goods by channel sync id. */
    public final JsonArray tcGoods = parse("""
        [{"syncID": "SHOP1", "chName": "홈쇼핑", "title": "무선 청소기", "detail": "흡입력 강화 신모델", "price": "299000", "dc_price": "259000",
          "card": "무이자 5개월", "new_ic": "Y", "start_time": "{day:0}0900", "end_time": "{day:0}1000", "goods_code": "G0001",
          "thumnailUrl": "{base:file.tvservice.example}/upload/goods/G0001.jpg", "hmshp_ord_tel": "080-000-0000", "hmshp_help_tel": "080-000-0001",
          "order": 1, "index": 6, "cdnUrl": "{base:file.tvservice.example}/vod/G0001.m3u8"}]
        """);

    // What the server learns while it runs.
    public final Map<String, JsonObject> membersByDevice = new LinkedHashMap<String, JsonObject>();
    /**
     * Members and favorites live only in these maps, so a new TvServiceData starts with none and
     * nothing is written anywhere.
     */
    public final Map<String, List<JsonObject>> favoritesByMember = new LinkedHashMap<String, List<JsonObject>>();
    public int nextSeq = 1;

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T parse(String text) {
        // The cast is unchecked: T comes from the field being assigned, so text whose top level is
        // not that type fails with ClassCastException while the instance is built.
        return (T) JsonParser.parseString(text);
    }

    private static final Pattern DAY = Pattern.compile("\\{day:(-?\\d+)\\}");

    /** The date N days from today, yyyyMMdd. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls months and years over, and the date uses the JVM's default time zone.
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** Fills in "{day:N}" and, through base, "{base:HOST}". */
    public static String expand(String text, Map<String, String> bases) {
        Matcher m = DAY.matcher(text);
        StringBuffer sb = new StringBuffer();
        // Each {day:N} becomes the date N days away, so "{day:-1}000000" turns into yesterday's
        // yyyyMMdd followed by 000000. An N too large for an int throws NumberFormatException.
        while (m.find()) {
            m.appendReplacement(sb, day(Integer.parseInt(m.group(1))));
        }
        m.appendTail(sb);
        text = sb.toString();
        // Hosts are replaced by exact text, so a {base:HOST} whose host is not a key of bases
        // stays as written.
        for (Map.Entry<String, String> e : bases.entrySet()) {
            text = text.replace("{base:" + e.getKey() + "}", e.getValue());
        }
        return text;
    }

    /** Now as yyyyMMddHHmm. */
    public static String now() {
        // Uses the same yyyyMMddHHmm form as Schedule's airing times, so the two compare correctly
        // as strings.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    }
}
