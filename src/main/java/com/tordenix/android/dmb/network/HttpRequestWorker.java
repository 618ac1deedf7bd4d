/*
 * Wraps the app's server API as blocking HTTP calls that send JSON and map the JSON reply onto
 * typed response objects. Each public method picks a Command, whose generateRequest formats the
 * URL and opens an HttpURLConnection tagged GET or POST. The method then fills an AbstractRequest
 * subclass and hands both to execute. execute validates the request, adds the shared headers from
 * initDefaultRequestHeader using the instance's Context, writes the UTF-8 body and requires HTTP
 * 200. It then reads the body, checks the reply's Content-Type through toContentType and lets Gson
 * build the response class. Most failures are caught in the public methods and come back as a
 * response carrying the failure result code and a message, instead of as an exception.
 */
package com.tordenix.android.dmb.network;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.ProgramAlarm;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.exception.UnsupportedContentTypeException;
import com.tordenix.android.dmb.network.model.AbstractRequest;
import com.tordenix.android.dmb.network.model.AbstractResponse;
import com.tordenix.android.dmb.network.model.AdAccountTermsRequest;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse;
import com.tordenix.android.dmb.network.model.AdPlatformListRequest;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.network.model.AppCodeListResponse;
import com.tordenix.android.dmb.network.model.AppServiceListRequest;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.network.model.AppVersionRequest;
import com.tordenix.android.dmb.network.model.AppVersionResponse;
import com.tordenix.android.dmb.network.model.AudienceLogRequest;
import com.tordenix.android.dmb.network.model.AudienceLogResponse;
import com.tordenix.android.dmb.network.model.CcChannelGroupProgramsRequest;
import com.tordenix.android.dmb.network.model.CcChannelGroupProgramsResponse;
import com.tordenix.android.dmb.network.model.CcChannelGroupRequest;
import com.tordenix.android.dmb.network.model.CcChannelGroupResponse;
import com.tordenix.android.dmb.network.model.CcChannelsRequest;
import com.tordenix.android.dmb.network.model.CcChannelsResponse;
import com.tordenix.android.dmb.network.model.CcClipListRequest;
import com.tordenix.android.dmb.network.model.CcContentDetailsGroupRequest;
import com.tordenix.android.dmb.network.model.CcContentDetailsGroupResponse;
import com.tordenix.android.dmb.network.model.CcContentInfoRequest;
import com.tordenix.android.dmb.network.model.CcContentInfoResponse;
import com.tordenix.android.dmb.network.model.CcContentLogRequest;
import com.tordenix.android.dmb.network.model.CcContentLogResponse;
import com.tordenix.android.dmb.network.model.CcDmbChannelContentsRequest;
import com.tordenix.android.dmb.network.model.CcDmbChannelContentsResponse;
import com.tordenix.android.dmb.network.model.CcMovieListRequest;
import com.tordenix.android.dmb.network.model.CcPopularContentsRequest;
import com.tordenix.android.dmb.network.model.CcPopularContentsResponse;
import com.tordenix.android.dmb.network.model.CcProgramContentsRequest;
import com.tordenix.android.dmb.network.model.CcProgramContentsResponse;
import com.tordenix.android.dmb.network.model.CcProgramGroupRequest;
import com.tordenix.android.dmb.network.model.CcProgramGroupResponse;
import com.tordenix.android.dmb.network.model.CcRecommandProgramListRequest;
import com.tordenix.android.dmb.network.model.CcRecommandProgramListResponse;
import com.tordenix.android.dmb.network.model.CcSearchKeywordRequest;
import com.tordenix.android.dmb.network.model.CcSearchKeywordResponse;
import com.tordenix.android.dmb.network.model.ChannelListRequest;
import com.tordenix.android.dmb.network.model.ChannelListResponse;
import com.tordenix.android.dmb.network.model.ClickAdLogRequest;
import com.tordenix.android.dmb.network.model.ClickAdLogResponse;
import com.tordenix.android.dmb.network.model.ClickChannelLogRequest;
import com.tordenix.android.dmb.network.model.ClickChannelLogResponse;
import com.tordenix.android.dmb.network.model.CurProgramAllInfoRequest;
import com.tordenix.android.dmb.network.model.CurProgramAllInfoResponse;
import com.tordenix.android.dmb.network.model.DeleteProgramFavoriteRequest;
import com.tordenix.android.dmb.network.model.DeleteProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.EveryOnListRequest;
import com.tordenix.android.dmb.network.model.EveryOnListResponse;
import com.tordenix.android.dmb.network.model.GCMSyncRequest;
import com.tordenix.android.dmb.network.model.GCMSyncResponse;
import com.tordenix.android.dmb.network.model.HistoryServiceWebLogRequest;
import com.tordenix.android.dmb.network.model.HistoryYoutubeLogRequest;
import com.tordenix.android.dmb.network.model.JoinMemberRequest;
import com.tordenix.android.dmb.network.model.JoinMemberResponse;
import com.tordenix.android.dmb.network.model.LifePriceContentsRequest;
import com.tordenix.android.dmb.network.model.LifePriceContentsResponse;
import com.tordenix.android.dmb.network.model.MainEventListRequest;
import com.tordenix.android.dmb.network.model.MainEventListResponse;
import com.tordenix.android.dmb.network.model.MemberAgreeRequest;
import com.tordenix.android.dmb.network.model.MemberAgreeResponse;
import com.tordenix.android.dmb.network.model.MenuHistoryLogRequest;
import com.tordenix.android.dmb.network.model.MenuHistoryLogResponse;
import com.tordenix.android.dmb.network.model.ProgramBoardProcResponse;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListRequest;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListResponse;
import com.tordenix.android.dmb.network.model.ProgramGuideListRequest;
import com.tordenix.android.dmb.network.model.ProgramGuideListResponse;
import com.tordenix.android.dmb.network.model.RegAppProposalRequest;
import com.tordenix.android.dmb.network.model.RegAppProposalResponse;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteRequest;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.TcGoodsListRequest;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.network.model.ZappingAdListRequest;
import com.tordenix.android.dmb.network.model.ZappingAdListResponse;
import com.tordenix.android.dmb.network.model.ZappingAdLogRequest;
import com.tordenix.android.dmb.network.model.ZappingAdLogResponse;
import com.tordenix.android.dmb.network.model.ZumChannelsContentsResponse;
import com.tordenix.android.dmb.network.model.enums.ContentType;
import com.tordenix.android.dmb.network.model.enums.DeviceType;
import com.tordenix.android.dmb.network.model.enums.IRequest;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no connection state of its own beyond the Context used for headers; every call opens, uses
 * and disconnects its own HttpURLConnection on the calling thread, so callers must run these
 * methods off the UI thread unless the thread policy allows network access.
 */
public class HttpRequestWorker {
    /**
     * Log tag shared by the class's debug and error log calls; showLog uses its own title argument
     * as the tag instead.
     */
    private static final String TAG = "HttpRequestWorker";

    /**
     * Result message put into failure responses only when UnsupportedContentTypeException is
     * caught, that is when the reply's Content-Type matched no ContentType; a real socket timeout
     * goes to the generic branch and carries the exception's own message instead.
     */
    public static final String MSG_NETWORK_TIMEOUT = "네트워크 연결이 원활하지 않습니다.";

    /**
     * Builds an absolute API URL from a server-relative path by formatting it after the API host
     * prefix and passing the result through ServerHost.url; a null or empty path yields null
     * rather than a bare host URL.
     */
    public static String getHttpUrl(String replyHost) {
        if (replyHost != null && replyHost.length() > 0) {
            return ServerHost.url(String.format("https://api3.tvservice.example%s", replyHost));
        }
        return null;
    }

    /**
     * Same pattern as getHttpUrl but with the file host prefix, so an image path such as
     * "/a/b.jpg" becomes that host followed by "/a/b.jpg" before ServerHost.url sees it; null or
     * empty input returns null.
     */
    public static String getImageUrl(String format) {
        if (format != null && format.length() > 0) {
            return ServerHost.url(String.format("http://file.tvservice.example%s", format));
        }
        return null;
    }

    private static final String HEADER_KEY_EXTEMDS_NODE = "Extends-Node";

    /**
     * With no Context, initDefaultRequestHeader skips the Token and NoToken headers, so requests
     * made through this instance carry only the Client-Info header.
     */
    public HttpRequestWorker() {
        this(null);
    }

    /**
     * The Context is kept for the worker's lifetime and read on every request to look up the
     * member sequence, device ID and app version for the Token header.
     */
    public HttpRequestWorker(Context context) {
        super();
        this.context = context;
    }

    /**
     * Names and values of the custom request headers that initDefaultRequestHeader adds to every
     * connection.
     */
    class SMTHeader {
        public static final String USRE_AGENT_KEY = "Client-Info";
        public static final String USRE_AGENT_VALUE = "SMART_DMB_CLIENT_V2.0";

        public static final String SESSION_KEY = "Token";
        /**
         * Format for the Token header value, filled in order with member sequence, device ID and
         * app version; with "12", "0" and "3.1" it gives
         * {"member":"12","device":"0","version":"3.1"}. The values are inserted as-is, and a null
         * argument becomes the text null.
         */
        public static final String SESSING_VALUE = "{\"member\":\"%s\",\"device\":\"%s\",\"version\":\"%s\"}";

        /**
         * Header sent with the value "N" whenever a Context is available.
         */
        public static final String SESSION_NOTOKEN_KEY = "NoToken";
    }

    /**
     * HTTP method of a Command; the enum name decides whether execute writes a body, and the
     * stored string is what setRequestMethod receives.
     */
    enum RequestType {
        GET("GET"), POST("POST");

        /**
         * Passed straight to HttpURLConnection.setRequestMethod, so it must be a method name that
         * class accepts.
         */
        private String requestType;

        private RequestType(String requestType) {
            this.requestType = requestType;
        }
    }

    /**
     * Table of server endpoints: each constant pairs a request path with a source and an HTTP
     * method, and generateRequest turns it into an unopened connection. The constant names also
     * serve as command words for toCommand, matched without regard to case.
     */
    public enum Command {
        APP_CODE_LIST("/api/app_code_list", IRequest.Source.DMB_APP, RequestType.GET),
        APP_VERSION("/api/app_version", IRequest.Source.DMB_APP, RequestType.POST),
        REG_APP_PROPOSAL("/api/reg_app_proposal", IRequest.Source.DMB_APP, RequestType.POST),
        MENU_HISTORY_LOG("/api/menu_history_log", IRequest.Source.DMB_APP, RequestType.POST),
        SERVICE_WEBVIEW_LOG("/api/service_webview_log", IRequest.Source.DMB_APP, RequestType.POST),
        YOUTUBE_AUDIENCE_LOG("/api/youtube_audience_log", IRequest.Source.DMB_APP, RequestType.POST),
        CHANNEL_LIST("/api/channel_list", IRequest.Source.DMB_APP, RequestType.POST),
        MAIN_EVENT_LIST("/api/main_event_list", IRequest.Source.DMB_APP, RequestType.POST),
        PROGRAM_GUIDE_LIST("/api/program_guide_list", IRequest.Source.DMB_APP, RequestType.POST),
        CUR_PROGRAM_ALL_INFO("/api/cur_program_all_info", IRequest.Source.DMB_APP, RequestType.POST),
        REG_PROGRAM_FAVORITE("/api/reg_program_favorite", IRequest.Source.DMB_APP, RequestType.POST),
        DELETE_PROGRAM_FAVORITE("/api/delete_program_favorite", IRequest.Source.DMB_APP,
                RequestType.POST),
        PROGRAM_FAVORITE_LIST("/api/program_favorite_list", IRequest.Source.DMB_APP,
                RequestType.POST),
        JOIN_MEMBER("/api/join_member", IRequest.Source.DMB_APP, RequestType.POST),
        ZAPPING_AD_LIST("/api/zapping_ad_list", IRequest.Source.DMB_APP, RequestType.POST),
        ZAPPING_AD_LOG("/api/zapping_ad_log", IRequest.Source.DMB_APP, RequestType.POST),
        /**
         * HELP and EXIT have no path or method, so both generateRequest overloads return null for
         * them, and execute would reject that with "HttpURLConnetionRequestType is null.".
         */
        HELP(null, null, null),
        EXIT(null, null, null),
        CLICK_LOG_REQUEST("/api/click_ad_log", IRequest.Source.DMB_APP, RequestType.POST),
        AUDIENCE_LOG("/api/audience_log", IRequest.Source.DMB_APP, RequestType.POST),
        CLICK_CHANNEL_LOG("/api/click_channel_log", IRequest.Source.DMB_APP, RequestType.POST),
        GCM_SYNC("/api/gcm_sync", IRequest.Source.DMB_APP, RequestType.POST),
        APP_SERVICE_LIST("/api/app_service_list", IRequest.Source.DMB_APP, RequestType.POST),
        AD_ACCOUNT_TERMS("/api/ad_account_terms", IRequest.Source.DMB_APP, RequestType.POST),
        AD_PLATFORM_LIST("/api/ad_platform_list", IRequest.Source.DMB_APP, RequestType.POST),
        CC_POPULAR_CONTENTS("/api/cc_popular_contents", IRequest.Source.DMB_APP, RequestType.POST),
        CC_DMB_CHANNEL_CONTENTS("/api/cc_dmb_channel_contents", IRequest.Source.DMB_APP,
                RequestType.POST),
        CC_PROGRAM_CONTENTS("/api/cc_program_contents", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CONTENT_DETAILS("/api/cc_content_details", IRequest.Source.DMB_APP, RequestType.POST),
        CC_PROGRAM_GROUP_CONTENTS("/api/cc_program_group_contents", IRequest.Source.DMB_APP,
                RequestType.POST),
        PUSH_HISTORY_LOG("/api/push_history_log", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CONTENT_LOG("/api/cc_content_log", IRequest.Source.DMB_APP, RequestType.POST),
        MEMBER_AGREE("/api/member_agree", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CHANNELS("/api/cc_channels", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CONTENT_INFO("/api/cc_content_info", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CHANNEL_GROUP_CONTENTS("/api/cc_channel_group_contents", IRequest.Source.DMB_APP,
                RequestType.POST),
        CC_CONTENT_DETAILS_GROUP("/api/cc_content_details_group", IRequest.Source.DMB_APP,
                RequestType.POST),
        CC_RECOMMAND_PROGRAM_LIST("/api/cc_recommand_program_list", IRequest.Source.DMB_APP,
                RequestType.POST),
        CC_SEARCH_KEYWORD("/api/cc_search_keyword", IRequest.Source.DMB_APP, RequestType.POST),
        CC_CHANNEL_GROUP_PROGRAMS("/api/cc_channel_group_programs", IRequest.Source.DMB_APP,
                RequestType.POST),
        NEW_POPULAR_CONTENTS("/api/new_popular_contents", IRequest.Source.DMB_APP, RequestType.POST),
        IHQ_CONTENT_INFO("/api/ihq_content_info", IRequest.Source.DMB_APP, RequestType.POST),
        IHQ_PROGRAM_CONTENTS("/api/ihq_program_contents", IRequest.Source.DMB_APP,
                RequestType.POST),
        IHQ_CONTENT_DETAILS_GROUP("/api/ihq_content_details_group", IRequest.Source.DMB_APP,
                RequestType.POST),
        /**
         * The paths from here down lack the "/api" prefix and are only used with
         * generateRequest(String) and a different host format; because they never contain
         * "/api/cc_", POST calls to them get the 5-second timeouts.
         */
        LIFEPRICE_LIST("/lifeprice_List", IRequest.Source.DMB_APP, RequestType.POST),
        LIFEPRICE_INFO("/lifeprice_info", IRequest.Source.DMB_APP, RequestType.POST),
        CLIP_LIST("/clip_list", IRequest.Source.DMB_APP, RequestType.POST),
        /**
         * The only GET among the prefix-less paths; zum_channels sends it through executeGet, so
         * no body is written and no request validation runs.
         */
        ZUM_CHANNELS("/zum_channels", IRequest.Source.DMB_APP, RequestType.GET),
        MOVIE_LIST("/movie_list", IRequest.Source.DMB_APP, RequestType.POST),
        MOVIE_INFO("/movie_info", IRequest.Source.DMB_APP, RequestType.POST),
        /**
         * Its path "/channel_list" differs from CHANNEL_LIST's "/api/channel_list";
         * initDefaultRequestHeader compares exact URL paths, so only this command (and GOODS_LIST)
         * gets the device ID "0" in its Token header.
         */
        EVERYON_LIST("/channel_list", IRequest.Source.DMB_APP, RequestType.POST),
        GOODS_LIST("/goodslist", IRequest.Source.DMB_APP, RequestType.POST);

        /**
         * Path appended to the host; initDefaultRequestHeader also reads this private field
         * directly to recognise EVERYON_LIST and GOODS_LIST connections.
         */
        private final String mf_strRequestURI;
        private final IRequest.Source mf_enumSource;
        private final RequestType mf_enumRequestType;

        private Command(String strRequestURI, IRequest.Source enumSource,
                RequestType enumRequestType) {
            this.mf_strRequestURI = strRequestURI;
            this.mf_enumSource = enumSource;
            this.mf_enumRequestType = enumRequestType;
        }

        /**
         * Targets the default API host: the path is appended to the fixed prefix, and
         * createHttpURLConnection opens a connection object tagged with this command's method.
         * Returns null when the command has no method, such as HELP and EXIT, or when opening
         * fails.
         */
        public HttpURLConnetionRequestType generateRequest() {
            if (mf_enumRequestType == null) {
                return null;
            }

            // GET and POST differ only in the tag stored with the connection; the URL is built the
            // same way, and execute decides the headers and body from that tag.
            switch (mf_enumRequestType) {
            case GET:
                return createHttpURLConnection(String.format("https://api3.tvservice.example%s",
                        mf_strRequestURI), RequestType.GET);
            case POST:
                return createHttpURLConnection(String.format("https://api3.tvservice.example%s",
                        mf_strRequestURI), RequestType.POST);
            default:
                break;
            }

            return null;
        }

        /**
         * Lets callers pick the host: fullServerUrl must hold exactly one %s, which receives the
         * path, so a format ending in "%s" with "/api/audience_log" yields that host followed by
         * "/api/audience_log". A format with no %s would drop the path, and one with two %s would
         * make String.format throw.
         */
        public HttpURLConnetionRequestType generateRequest(String fullServerUrl) {
            if (mf_enumRequestType == null) {
                return null;
            }

            switch (mf_enumRequestType) {
            case GET:
                return createHttpURLConnection(String.format(fullServerUrl, mf_strRequestURI),
                        RequestType.GET);
            case POST:
                return createHttpURLConnection(String.format(fullServerUrl, mf_strRequestURI),
                        RequestType.POST);
            default:
                break;
            }

            return null;
        }

        /**
         * Resolves a command word to a constant by trimmed, case-insensitive comparison with each
         * enum name, so " app_version " finds APP_VERSION; null, blank or unknown words give null.
         */
        public static Command toCommand(String strCommand) {
            String strTmp = null;
            if (strCommand != null) {
                strTmp = strCommand.trim();
            }

            if (strTmp != null && !strTmp.isEmpty()) {
                // Linear scan over all constants; the first name match wins, and names are unique
                // within an enum.
                for (Command command : Command.values()) {
                    if (command.name().equalsIgnoreCase(strTmp)) {
                        return command;
                    }
                }
            }
            return null;
        }

        /**
         * Pairs a freshly opened HttpURLConnection with its method tag. openConnection only
         * creates the connection object; no network traffic happens until execute writes the body
         * or calls connect.
         */
        private HttpURLConnetionRequestType createHttpURLConnection(String strRequestURL,
                RequestType enumRequestType) {
            HttpURLConnetionRequestType httpURLConnetionRequestType = new HttpURLConnetionRequestType();
            if (strRequestURL != null) {
                try {
                    // The URL passes through ServerHost.url, and the cast assumes the resulting
                    // URL uses an http or https scheme, since only those protocols give an
                    // HttpURLConnection.
                    URL url = new URL(ServerHost.url(strRequestURL));
                    httpURLConnetionRequestType.setHttpURLConnection((HttpURLConnection) url
                            .openConnection());
                    httpURLConnetionRequestType.setRequestType(enumRequestType);
                    return httpURLConnetionRequestType;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Connect and read timeouts in milliseconds: 20 seconds for POSTs whose path contains
     * "/api/cc_", 5 seconds for all other requests.
     */
    private static final int TIMEOUT_LONG = 20000;
    private static final int TIMEOUT_DEFAULT = 5000;
    /**
     * Header names set by execute on every connection, both with the JSON content type from
     * ContentType.
     */
    private final String ACCEPT = "Accept";
    private final String CONTENT_TYPE = "Content-Type";

    /**
     * Null when the worker was built with the no-argument constructor; initDefaultRequestHeader
     * then sends only the Client-Info header.
     */
    private Context context;

    /**
     * GET entry point: passes no request object, so execute skips the POST validation and the body
     * write.
     */
    private Object executeGet(HttpURLConnetionRequestType httpURLConnetionRequestType,
            Class<?> enumResponseClass, boolean isDecode) throws Exception {
        return execute(httpURLConnetionRequestType, null, enumResponseClass, isDecode);
    }

    /**
     * POST entry point; execute requires requestJsonObject to be non-null, to pass checkValidate
     * and to produce a non-blank toString.
     */
    private Object executePost(HttpURLConnetionRequestType httpURLConnetionRequestType,
            AbstractRequest requestJsonObject, Class<?> enumResponseClass, boolean isDecode)
            throws Exception {
        return execute(httpURLConnetionRequestType, requestJsonObject, enumResponseClass, isDecode);
    }

    /**
     * Runs one round trip in a fixed order: validate the inputs, set the headers and method,
     * configure the timeouts and write the body for POST, connect, require 200, read the whole
     * reply, choose a parser from the reply's Content-Type, and deserialize with Gson. Every
     * failure is thrown to the caller; the finally block disconnects and closes the streams on
     * every path.
     */
    private Object execute(HttpURLConnetionRequestType httpURLConnetionRequestType,
            AbstractRequest requestJsonObject, Class<?> enumResponseClass, boolean isDecode)
            throws Exception {

        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        BufferedReader bufreader = null;
        Object response = null;

        try {
            if (httpURLConnetionRequestType == null) {
                throw new Exception("HttpURLConnetionRequestType is null.");
            }

            if (httpURLConnetionRequestType.getHttpURLConnection() == null) {
                throw new Exception("HttpURLConnetionRequestType getHttpURLConnection is null.");
            }

            // Validation happens before any header is set or byte is written, so an invalid POST
            // never reaches the network; the message lists the parameter names reported by
            // invalidRequestParameterNames.
            if (httpURLConnetionRequestType.getRequestType() == RequestType.POST) {
                if (requestJsonObject == null) {
                    throw new Exception("JSONObject is null.");
                }
                if (!requestJsonObject.checkValidate()) {
                    throw new Exception(String.format("Invalid Parameters. MandatoryParameter=[%s]",
                            requestJsonObject.invalidRequestParameterNames()));
                }
            }

            // A missing response class fails here too, before any connection is used, because Gson
            // needs the target type.
            if (enumResponseClass == null) {
                throw new Exception("Response JSONObject is null.");
            }

            String strJSONString = null;

            LogUtils.LOGD(TAG, "strJSONString:" + strJSONString);

            // The JSON text is only checked here; the bytes actually sent come from a second
            // toString call when the body is written below, so toString is expected to give the
            // same text both times.
            if (httpURLConnetionRequestType.getRequestType() == RequestType.POST) {
                strJSONString = requestJsonObject.toString();
                strJSONString = strJSONString != null ? strJSONString.trim() : null;
                if (strJSONString == null || strJSONString.isEmpty()) {
                    throw new Exception("Genertate failed JSON-String.");
                }
            }

            httpURLConnection = httpURLConnetionRequestType.getHttpURLConnection();
            // Shared headers go on first; the Accept and Content-Type headers below are added
            // after them, and the method is set before any stream is requested, as
            // HttpURLConnection requires.
            initDefaultRequestHeader(httpURLConnection, context, false);
            // The method string comes from the RequestType stored alongside the connection, so
            // "GET" or "POST" always matches the tag that execute branches on.
            httpURLConnection.setRequestMethod(httpURLConnetionRequestType.getRequestType().requestType);

            // GET sends no body, so setDoOutput stays off and the default 5-second timeouts apply
            // whatever the path.
            if (httpURLConnetionRequestType.getRequestType() == RequestType.GET) {

                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty(ACCEPT,
                        ContentType.APPLICATION_JSON.getContentType());
                httpURLConnection.setRequestProperty(CONTENT_TYPE,
                        ContentType.APPLICATION_JSON.getContentType());
                httpURLConnection.setConnectTimeout(TIMEOUT_DEFAULT);
                httpURLConnection.setReadTimeout(TIMEOUT_DEFAULT);
            } else {
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true); // POST방식은 parameter정보를 URL에
                                                     // 포함하지 않고 body에 붙여나감
                httpURLConnection.setRequestProperty(ACCEPT,
                        ContentType.APPLICATION_JSON.getContentType());
                httpURLConnection.setRequestProperty(CONTENT_TYPE,
                        ContentType.APPLICATION_JSON.getContentType());

                // The timeout choice depends on the final URL path, not the Command: for example
                // "/api/cc_channels" takes the 20-second timeouts, while
                // "/api/new_popular_contents" and "/api/ihq_content_info" keep 5 seconds.
                URL url = httpURLConnection.getURL();
                if (url.getPath().contains("/api/cc_")) {
                    // cc_ API는 긴 타임아웃 사용
                    httpURLConnection.setConnectTimeout(TIMEOUT_LONG);
                    httpURLConnection.setReadTimeout(TIMEOUT_LONG);
                } else {
                    httpURLConnection.setConnectTimeout(TIMEOUT_DEFAULT);
                    httpURLConnection.setReadTimeout(TIMEOUT_DEFAULT);
                }

                // The body is the request object's toString encoded as UTF-8, matching the JSON
                // content type declared above; getOutputStream opens the connection implicitly.
                byte[] outputBytes = requestJsonObject.toString().getBytes("UTF-8");
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(outputBytes);
                // The stream is closed here so the body is complete before the response is read;
                // the finally block closes it again, which is harmless for a closed stream.
                outputStream.close();
            }

            // HTTP 응답 코드 확인(200:정상)
            httpURLConnection.connect();
            // Any status other than 200 throws an Exception with no message, so callers see a null
            // result message in the failure response they build.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }

            inputStream = httpURLConnection.getInputStream();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            bufreader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = bufreader.readLine()) != null) {
                // readLine strips line endings, so a newline is appended after every line; the
                // JSON text keeps its structure and ends with one extra newline.
                buffer.append(line + "\n");
            }

            bufreader.close();

            // The Content-Type is read only after the body has been consumed; a missing or
            // unrecognised type aborts with UnsupportedContentTypeException, which the public
            // methods turn into the network message.
            ContentType enumContentType = toContentType(httpURLConnetionRequestType);
            if (enumContentType == null) {
                throw new UnsupportedContentTypeException(String.format(
                        "UnsupportedContentTypeException occurred when processing HttpResponse. [%s]",
                        getResponsceHeader(httpURLConnection, "Content-Type")));
            }

            // Both branches parse the text unchanged with Gson into the requested class; an empty
            // body makes Gson return null, which surfaces when the caller calls toString on the
            // result.
            switch (enumContentType) {
            case APPLICATION_ENCRYPTED:
            	String rawStr = buffer.toString();
                response = new Gson().fromJson(rawStr,
                        enumResponseClass);
                break;
            default:
                response = new Gson().fromJson(buffer.toString(),
                        enumResponseClass);
                break;
            }
        } finally {
            // Cleanup runs whether execute returns or throws, so a failed call leaves no open
            // connection or stream behind.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufreader != null) {
                bufreader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return response;
    }

    /**
     * Returns the named header only when the response code is 200; for any other status, or when
     * reading the status throws IOException, it returns null, which toContentType treats as an
     * unsupported type.
     */
    private String getResponsceHeader(HttpURLConnection httpURLConnection, String strName) {
        if(httpURLConnection == null) {
            return null;
        }

        try {
            // getResponseCode may trigger the request if it has not been sent yet; in execute it
            // has already run, so this just reads the cached status.
            if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return httpURLConnection.getHeaderField(strName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the client identification header to every connection and, when a Context exists, a
     * Token header that describes the member, device and app version plus NoToken set to "N". The
     * isNoToken argument does not change what is sent.
     */
    private void initDefaultRequestHeader(HttpURLConnection httpURLConnection, Context context,
            boolean isNoToken) {
        if (httpURLConnection != null) {
            LogUtils.LOGD(TAG, "SMTHeader agent " + SMTHeader.USRE_AGENT_VALUE);
            httpURLConnection.setRequestProperty(SMTHeader.USRE_AGENT_KEY,
                    SMTHeader.USRE_AGENT_VALUE);
            // Without a Context none of the member, device or version lookups run, so requests
            // from a context-less worker carry only Client-Info.
            if (context != null) {
                String szMemberSeq = PrefUtil.getParamMemberSeq(context);
                DeviceUtil deviceUtil = new DeviceUtil(context);
                String szDeviceID = deviceUtil.getDeviceID();
                String szVersion = deviceUtil.getCurrentAppVer();

                {   // EVERYON_LIST, GOODS_LIST 요청은 기기 ID 대신 "0" 전송
                    // The comparison is against the URL's exact path, so it matches only
                    // "/channel_list" and "/goodslist" on whatever host they were formatted with;
                    // "/api/channel_list" keeps the real device ID.
                    if(httpURLConnection.getURL().getPath().equals(Command.EVERYON_LIST.mf_strRequestURI)
                            || httpURLConnection.getURL().getPath().equals(Command.GOODS_LIST.mf_strRequestURI)) {
                        szDeviceID = "0";
                    }
                }

                // Builds the Token value from the three looked-up strings; with member "7", device
                // "0" and version "2.0" the header reads
                // {"member":"7","device":"0","version":"2.0"}.
                String headvalue = String.format(SMTHeader.SESSING_VALUE, szMemberSeq, szDeviceID,
                        szVersion);
                LogUtils.LOGD(TAG, "SMTHeader sesion " + headvalue);
                httpURLConnection.setRequestProperty(SMTHeader.SESSION_KEY, headvalue);

                httpURLConnection.setRequestProperty(SMTHeader.SESSION_NOTOKEN_KEY, "N");
            }
        }
    }

    /**
     * Splits the reply's Content-Type on ";" and returns the first piece that
     * ContentType.toContentType recognises, so "application/json; charset=UTF-8" is matched
     * through its first part. The pieces are passed untrimmed, so " charset=UTF-8" reaches the
     * lookup with its leading space.
     */
    private ContentType toContentType(HttpURLConnetionRequestType httpURLConnetionRequestType) {
        String strValue = getResponsceHeader(httpURLConnetionRequestType.getHttpURLConnection(), "Content-Type");
        if(strValue == null) {
            return null;
        }

        // A header with no ";" gives a single-element array, so a plain "application/json" is
        // still checked; a null header has already returned null above.
        String[] values = strValue.split(";");
        if(values != null && values.length > 0) {
            for(String value : values) {
                ContentType enumContentType = ContentType.toContentType(value);
                if(enumContentType != null) {
                    return enumContentType;
                }
            }
        }

        return null;
    }

    /**
     * Parses a command line of the form "NAME arg1 arg2": the first space-separated word must name
     * a Command, and the remaining words become the parameter list. Returns null for null, blank
     * or unknown input; the parameter list stays null when there are no arguments.
     */
    private CommandData toCommandData(String strCommandData) {
        String strTmp = null;
        CommandData commandData = null;

        if (strCommandData != null) {
            strTmp = strCommandData.trim();
        }

        if (strTmp != null && !strTmp.isEmpty()) {
            // Splitting on a single space means runs of spaces produce empty tokens inside the
            // parameter list; the leading and trailing spaces are already gone through trim.
            String[] datas = strTmp.split(" ");
            if (datas != null && datas.length > 0) {
                Command enumCommand = null;

                // Name matching goes through Command.toCommand, so case does not matter and a
                // misspelled word makes the whole result null.
                enumCommand = Command.toCommand(datas[0]);

                if (enumCommand != null) {
                    commandData = new CommandData();
                    commandData.setCommand(enumCommand);
                    // Parameters are copied in order from index 1, so "APP_VERSION a b" gives the
                    // list ["a", "b"].
                    if (datas.length > 1) {
                        List<String> params = new ArrayList<String>();
                        for (int idx = 1; idx < datas.length; idx++) {
                            params.add(datas[idx]);
                        }
                        commandData.setData(params);
                    }

                }
            }
        }

        return commandData;
    }

    /**
     * Plain holder for a parsed command and its optional word list; toCommandData is its only
     * producer here.
     */
    class CommandData {
        private Command m_enumCommand = null;
        private List<String> m_lstDatas = null;

        public CommandData() {
        }

        public CommandData(Command enumCommand, List<String> lstDatas) {
            setCommand(enumCommand);
            setData(lstDatas);
        }

        public void setCommand(Command enumCommand) {
            this.m_enumCommand = enumCommand;
        }

        public void setData(List<String> lstDatas) {
            this.m_lstDatas = lstDatas;
        }

        /**
         * Returns the command set by toCommandData or the two-argument constructor; null on a
         * default-constructed instance.
         */
        public Command getCommnad() {
            return m_enumCommand;
        }

        public List<String> getData() {
            return m_lstDatas;
        }
    }

    // App 버전 체크(app_version)
    public AppVersionResponse app_version(String strAppVersion, String strModel, String strTelco,
            String strSDKVersion, String strDeviceID, String strMarketType, String strAuthToken,
            String strMemberSeq, String strCTN, String strGCMID) {
        // Command.APP_VERSION.toString() is the enum name because Command does not override
        // toString, so toCommandData resolves it back to APP_VERSION and the chained getCommnad
        // call has a non-null holder.
        CommandData commandData = toCommandData(Command.APP_VERSION.toString());
        HttpURLConnetionRequestType httpURLConnetionRequestType = commandData.getCommnad()
                .generateRequest();
        AppVersionRequest appVersionRequest = new AppVersionRequest();
        appVersionRequest.setApp_version(strAppVersion);
        appVersionRequest.setModel(strModel);
        appVersionRequest.setOs_version(strSDKVersion);
        appVersionRequest.setMarket_type(strMarketType);
        // The model type is fixed to the phone code from DeviceType, whatever device runs the app.
        appVersionRequest.setModel_type(DeviceType.PHONE.getCode());

        // auth_token and member_seq are sent as null whatever the caller passed; the member
        // sequence still reaches the server inside the Token header when this worker holds a
        // Context.
        appVersionRequest.setAuth_token(null);
        appVersionRequest.setGcm_reg_id(strGCMID);
        appVersionRequest.setCtn(strCTN);
        appVersionRequest.setDeviceid(strDeviceID);
        appVersionRequest.setTelco(strTelco);
        appVersionRequest.setMember_seq(null);

        showLog("AppVersionRequest", appVersionRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, appVersionRequest,
                    AppVersionResponse.class, true);
            // Logging the response before the type check means a null result from an empty body
            // throws NullPointerException here, which the generic catch below turns into a failure
            // response.
            showLog("AppVersionResponse", response.toString());

            // Guards the cast: anything that is not an AbstractResponse becomes a failure response
            // through the generic catch rather than a ClassCastException.
            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AppVersionResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            AppVersionResponse response = new AppVersionResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            AppVersionResponse response = new AppVersionResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 채널 정보 요청(channel_list)
    public ChannelListResponse channel_list(String strModel) {
        // Same command-word round trip as app_version; only the model string goes in the body, and
        // the generic catch below does not log the exception.
        CommandData commandData = toCommandData(Command.CHANNEL_LIST.toString());
        HttpURLConnetionRequestType httpURLConnetionRequestType = commandData.getCommnad()
                .generateRequest();
        ChannelListRequest channelListRequest = new ChannelListRequest();
        channelListRequest.setModel(strModel);

        showLog("ChannelListRequest", channelListRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, channelListRequest,
                    ChannelListResponse.class, true);
            showLog("ChannelListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ChannelListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ChannelListResponse response = new ChannelListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ChannelListResponse response = new ChannelListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 삭제(delete_program_favorite)
    public DeleteProgramFavoriteResponse delete_program_favorite(String strMemberSeq,
            String strFavoriteSeq) {
        // Uses the constant directly instead of parsing its name, which gives the same connection
        // as the toCommandData route.
        Command enumCommand = Command.DELETE_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        DeleteProgramFavoriteRequest deleteProgramFavoriteRequest = new DeleteProgramFavoriteRequest();
        deleteProgramFavoriteRequest.setMember_seq(strMemberSeq);
        deleteProgramFavoriteRequest.setFavorite_seq(strFavoriteSeq);

        showLog("DeleteProgramFavoriteRequest", deleteProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType,
                    deleteProgramFavoriteRequest, DeleteProgramFavoriteResponse.class, true);
            showLog("DeleteProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (DeleteProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            DeleteProgramFavoriteResponse response = new DeleteProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            DeleteProgramFavoriteResponse response = new DeleteProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 리스트 요청(program_favorite_list)
    public ProgramFavoriteListResponse program_favorite_list(String strMemberSeq, String strType,
            String strCategoryCode) {
        // Sends member, type and category to the favorites list endpoint; getProgramAlarmList
        // calls the same endpoint with only the member sequence.
        Command enumCommand = Command.PROGRAM_FAVORITE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        ProgramFavoriteListRequest programFavoriteListRequest = new ProgramFavoriteListRequest();
        programFavoriteListRequest.setMember_seq(strMemberSeq);
        programFavoriteListRequest.setType(strType);
        programFavoriteListRequest.setCategory_code(strCategoryCode);

        showLog("ProgramFavoriteListRequest", programFavoriteListRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, programFavoriteListRequest,
                    ProgramFavoriteListResponse.class, true);
            showLog("ProgramFavoriteListResponse", response.toString());

            // Unlike most methods here, a result of the wrong type returns null instead of a
            // failure response, so callers of this method must check for null.
            if (!(response instanceof AbstractResponse)) {
                return null;
            }
            return (ProgramFavoriteListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ProgramFavoriteListResponse response = new ProgramFavoriteListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ProgramFavoriteListResponse response = new ProgramFavoriteListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 등록(reg_program_favorite)
    public RegProgramFavoriteResponse reg_program_favorite(String strMemberSeq, String strType,
            String strProgramSeq, String strEPGSeq, String strProgramDate) {
        // All five fields come straight from the caller; the alarm helpers further down call the
        // same endpoint with fixed type codes "1", "2" and "3".
        Command enumCommand = Command.REG_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        RegProgramFavoriteRequest regProgramFavoriteRequest = new RegProgramFavoriteRequest();
        regProgramFavoriteRequest.setMember_seq(strMemberSeq);
        regProgramFavoriteRequest.setType(strType);
        regProgramFavoriteRequest.setProgram_seq(strProgramSeq);
        regProgramFavoriteRequest.setEpg_seq(strEPGSeq);
        regProgramFavoriteRequest.setProgram_date(strProgramDate);

        showLog("RegProgramFavoriteRequest", regProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regProgramFavoriteRequest,
                    RegProgramFavoriteResponse.class, true);
            showLog("RegProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 회원 가입(join_member)
    public JoinMemberResponse join_member(String strCTN, String strDeviceID, String strModel,
            String strTelco, String strOSVersion, String strAppVersion, String strMemberType,
            String strMemberSeq, String strEmail, String strPassward, String strFBAccessToken,
            String strMemberName, String strSex, String strBirth, String strArea1, String strArea2,
            String strThumbnail, String strGCMID, String strAuthToken) {
        // Forwards every sign-up field, including password and access token, unchanged into the
        // request object.
        Command commnad = Command.JOIN_MEMBER;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        JoinMemberRequest joinMemberRequest = new JoinMemberRequest();
        joinMemberRequest.setCtn(strCTN);
        joinMemberRequest.setDeviceid(strDeviceID);
        joinMemberRequest.setModel(strModel);
        joinMemberRequest.setTelco(strTelco);
        joinMemberRequest.setOs_version(strOSVersion);
        joinMemberRequest.setApp_version(strAppVersion);
        joinMemberRequest.setMember_type(strMemberType);
        joinMemberRequest.setMember_seq(strMemberSeq);
        joinMemberRequest.setEmail(strEmail);
        joinMemberRequest.setPassword(strPassward);
        joinMemberRequest.setFb_access_token(strFBAccessToken);
        joinMemberRequest.setMember_name(strMemberName);
        joinMemberRequest.setSex(strSex);
        joinMemberRequest.setBirth(strBirth);
        joinMemberRequest.setArea1(strArea1);
        joinMemberRequest.setArea2(strArea2);
        joinMemberRequest.setPic(strThumbnail);
        joinMemberRequest.setGcm_reg_id(strGCMID);
        joinMemberRequest.setAuth_token(strAuthToken);

        // No request log is written for this call; only the response is logged.
        try {
            Object response = executePost(httpURLConnetionRequestType, joinMemberRequest,
                    JoinMemberResponse.class, true);
            showLog("JoinMemberResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (JoinMemberResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            JoinMemberResponse response = new JoinMemberResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            JoinMemberResponse response = new JoinMemberResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // APP 코드 요청(app_code_list)
    public AppCodeListResponse app_code_list() {
        // GET call with no request object; executeGet skips body validation, and the 5-second
        // timeouts apply.
        Command commnad = Command.APP_CODE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        try {
            Object response = executeGet(httpURLConnetionRequestType, AppCodeListResponse.class,
                    true);
            showLog("AppCodeListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AppCodeListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            AppCodeListResponse response = new AppCodeListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            AppCodeListResponse response = new AppCodeListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // APP 사용자 개선 사항 전달(reg_app_proposal)
    public RegAppProposalResponse reg_app_proposal(String strCTN, String strDeviceID,
            String strMemberSeq, String strContents, String strEmail) {
        // Sends the user's free-text proposal with contact and device identifiers in a single POST
        // to the default API host.
        Command commnad = Command.REG_APP_PROPOSAL;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        RegAppProposalRequest regAppProposalRequest = new RegAppProposalRequest();
        regAppProposalRequest.setCtn(strCTN);
        regAppProposalRequest.setDeviceid(strDeviceID);
        regAppProposalRequest.setMember_seq(strMemberSeq);
        regAppProposalRequest.setContents(strContents);
        regAppProposalRequest.setEmail(strEmail);

        showLog("RegAppProposalRequest", regAppProposalRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regAppProposalRequest,
                    RegAppProposalResponse.class, true);
            showLog("RegAppProposalResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegAppProposalResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegAppProposalResponse response = new RegAppProposalResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegAppProposalResponse response = new RegAppProposalResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 메뉴 사용 이력(menu_history_log)
    public MenuHistoryLogResponse menu_history_log(Context context, String menuId, String channelId) {
        // Stays null, and is returned as null, when no member sequence is stored, so no request is
        // sent for a user without one.
        MenuHistoryLogResponse menuHistoryLogResponse = null;

        String szMemberSeq = PrefUtil.getParamMemberSeq(context);
        if (szMemberSeq != null) {
            Command commnad = Command.MENU_HISTORY_LOG;
            // Logging calls use the host-taking overload, so the "/api/menu_history_log" path is
            // formatted onto the logging host instead of the default API host.
            HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                    .generateRequest("http://log.tvservice.example%s");
            MenuHistoryLogRequest menuHistoryLogRequest = new MenuHistoryLogRequest();
            menuHistoryLogRequest.setMember_seq(szMemberSeq);
            menuHistoryLogRequest.setMenu_id(menuId);
            DeviceUtil deviceUtil = new DeviceUtil(context);
            // The request's model field receives the device ID, not the phone model.
            menuHistoryLogRequest.setModel(deviceUtil.getDeviceID());
            // Leaving channel_id unset when null keeps whatever default the request object has,
            // rather than sending an explicit null.
            if (channelId != null) {
                menuHistoryLogRequest.setChannel_id(channelId);
            }

            showLog("MenuHistoryLogRequest", menuHistoryLogRequest.toString());
            try {
                Object response = executePost(httpURLConnetionRequestType, menuHistoryLogRequest,
                        MenuHistoryLogResponse.class, true);
                showLog("MenuHistoryLogResponse", response.toString());

                if (!(response instanceof AbstractResponse)) {
                    throw new Exception();
                }
                return (MenuHistoryLogResponse) response;
            } catch (UnsupportedContentTypeException e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
                return response;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(e.getMessage());
                return response;
            }
        }
        return menuHistoryLogResponse;
    }

    // 서비스 웹뷰 사용 이력(service_webview_log)
    public MenuHistoryLogResponse service_webview_log(Context context, String logid, String start_dt, String end_dt) {
        // Like menu_history_log, returns null without a request when no member sequence is stored.
        MenuHistoryLogResponse menuHistoryLogResponse = null;

        String szMemberSeq = PrefUtil.getParamMemberSeq(context);
        if (szMemberSeq != null) {
            Command commnad = Command.SERVICE_WEBVIEW_LOG;
            HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                    .generateRequest("http://log.tvservice.example%s");
            HistoryServiceWebLogRequest historyServiceWebLogRequest = new HistoryServiceWebLogRequest();
            DeviceUtil deviceUtil = new DeviceUtil(context);
            String deviceid = deviceUtil.getDeviceID();
            historyServiceWebLogRequest.setMember_seq(szMemberSeq);
            historyServiceWebLogRequest.setLogid(logid);
            historyServiceWebLogRequest.setDeviceid(deviceid);
            historyServiceWebLogRequest.setStart_dt(start_dt);
            historyServiceWebLogRequest.setEnd_dt(end_dt);

            showLog("HistoryServiceWebLogRequest", historyServiceWebLogRequest.toString());
            try {
                // The reply is parsed into MenuHistoryLogResponse, the same response type as the
                // menu and push logs.
                Object response = executePost(httpURLConnetionRequestType, historyServiceWebLogRequest,
                        MenuHistoryLogResponse.class, true);
                showLog("HistoryServiceWebLogRequest", response.toString());

                if (!(response instanceof AbstractResponse)) {
                    throw new Exception();
                }
                return (MenuHistoryLogResponse) response;
            } catch (UnsupportedContentTypeException e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
                return response;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(e.getMessage());
                return response;
            }
        }
        return menuHistoryLogResponse;
    }

    // 푸시 이력(push_history_log)
    public MenuHistoryLogResponse push_history_log(Context context, String strAdId, String channelId) {
        MenuHistoryLogResponse menuHistoryLogResponse = null;
        String szMemberSeq = PrefUtil.getParamMemberSeq(context);
        if (szMemberSeq != null) {
            Command commnad = Command.PUSH_HISTORY_LOG;
            HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                    .generateRequest("http://log.tvservice.example%s");
            MenuHistoryLogRequest menuHistoryLogRequest = new MenuHistoryLogRequest();
            menuHistoryLogRequest.setMember_seq(szMemberSeq);
            // Reuses the menu-log request shape: the ad ID travels in the menu_id field and the
            // device ID in the model field.
            menuHistoryLogRequest.setMenu_id(strAdId);
            DeviceUtil deviceUtil = new DeviceUtil(context);
            menuHistoryLogRequest.setModel(deviceUtil.getDeviceID());
            if (channelId != null) {
                menuHistoryLogRequest.setChannel_id(channelId);
            }

            showLog("MenuHistoryLogRequest", menuHistoryLogRequest.toString());
            try {
                Object response = executePost(httpURLConnetionRequestType, menuHistoryLogRequest,
                        MenuHistoryLogResponse.class, true);
                showLog("MenuHistoryLogResponse", response.toString());

                if (!(response instanceof AbstractResponse)) {
                    throw new Exception();
                }
                return (MenuHistoryLogResponse) response;
            } catch (UnsupportedContentTypeException e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
                return response;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(e.getMessage());
                return response;
            }
        }
        return menuHistoryLogResponse;
    }

    // 유튜브 시청 이력(youtube_audience_log)
    public MenuHistoryLogResponse youtube_audience_log(Context context, String contentid, String start_dt, String end_dt) {
        MenuHistoryLogResponse menuHistoryLogResponse = null;

        String szMemberSeq = PrefUtil.getParamMemberSeq(context);
        if (szMemberSeq != null) {
            Command commnad = Command.YOUTUBE_AUDIENCE_LOG;
            HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                    .generateRequest("http://log.tvservice.example%s");
            // Same pattern as service_webview_log, with a content ID in place of the log ID; the
            // reply is parsed into MenuHistoryLogResponse.
            HistoryYoutubeLogRequest historyYoutubeLogRequest = new HistoryYoutubeLogRequest();
            DeviceUtil deviceUtil = new DeviceUtil(context);
            String deviceid = deviceUtil.getDeviceID();
            historyYoutubeLogRequest.setMember_seq(szMemberSeq);
            historyYoutubeLogRequest.setContent_id(contentid);
            historyYoutubeLogRequest.setDeviceid(deviceid);
            historyYoutubeLogRequest.setStart_dt(start_dt);
            historyYoutubeLogRequest.setEnd_dt(end_dt);

            showLog("HistoryYoutubeLogRequest", historyYoutubeLogRequest.toString());
            try {
                Object response = executePost(httpURLConnetionRequestType, historyYoutubeLogRequest,
                        MenuHistoryLogResponse.class, true);
                showLog("HistoryYoutubeLogRequest", response.toString());

                if (!(response instanceof AbstractResponse)) {
                    throw new Exception();
                }
                return (MenuHistoryLogResponse) response;
            } catch (UnsupportedContentTypeException e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
                return response;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                MenuHistoryLogResponse response = new MenuHistoryLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(e.getMessage());
                return response;
            }
        }
        return menuHistoryLogResponse;
    }

    // 채널 리스트 요청(channel_list)
    public EveryOnListResponse everyOnList() {
        Command enumCommand = Command.EVERYON_LIST;
        // Formats "/channel_list" onto its own host; initDefaultRequestHeader recognises this
        // exact path and sends the device ID "0" in the Token header.
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand
                .generateRequest("http://ev.tvservice.example%s");
        // No fields are set, yet execute still requires the empty request to pass checkValidate
        // and to produce non-blank JSON from toString.
        EveryOnListRequest everyonListRequest = new EveryOnListRequest();
        showLog("EveryOnListRequest", everyonListRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, everyonListRequest,
                    EveryOnListResponse.class, true);
            showLog("EveryOnListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (EveryOnListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            EveryOnListResponse response = new EveryOnListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            EveryOnListResponse response = new EveryOnListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 상품 리스트 요청(goodslist)
    public TcGoodsListResponse tcGoodsList(ArrayList<String> channelList) {
        Command enumCommand = Command.GOODS_LIST;
        // GOODS_LIST is the other path that initDefaultRequestHeader matches, so this request also
        // carries the device ID "0".
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand
                .generateRequest("http://tc.tvservice.example%s");
        TcGoodsListRequest tcGoodsListRequest = new TcGoodsListRequest();
        // A null channel list leaves the request's channel field at its default instead of setting
        // it to null.
        if (channelList != null) {
            tcGoodsListRequest.setChannel(channelList);
        }
        showLog("TcGoodsListRequest", tcGoodsListRequest.toString());

        try {
            Object response = executePost(httpURLConnetionRequestType, tcGoodsListRequest,
                    TcGoodsListResponse.class, true);
            showLog("TcGoodsListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (TcGoodsListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            TcGoodsListResponse response = new TcGoodsListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            TcGoodsListResponse response = new TcGoodsListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 편성표 요청(program_guide_list)
    public ProgramGuideListResponse getEpg(String programDate) {
        // Fetches the programme guide for the given date; the date string is passed through
        // unchanged.
        Command enumCommand = Command.PROGRAM_GUIDE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        ProgramGuideListRequest programGuideListRequest = new ProgramGuideListRequest();
        programGuideListRequest.setProgram_date(programDate);

        showLog("ProgramGuideListRequest", programGuideListRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, programGuideListRequest,
                    ProgramGuideListResponse.class, true);
            showLog("ProgramGuideListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ProgramGuideListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ProgramGuideListResponse response = new ProgramGuideListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ProgramGuideListResponse response = new ProgramGuideListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 리스트 요청(program_favorite_list)
    public ProgramFavoriteListResponse getProgramAlarmList(String memberSeq) {
        // Same endpoint as program_favorite_list but sends only the member sequence; a result of
        // the wrong type becomes a failure response here instead of null.
        Command enumCommand = Command.PROGRAM_FAVORITE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        ProgramFavoriteListRequest programFavoriteListRequest = new ProgramFavoriteListRequest();
        programFavoriteListRequest.setMember_seq(memberSeq);

        showLog("ProgramFavoriteListRequest", programFavoriteListRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, programFavoriteListRequest,
                    ProgramFavoriteListResponse.class, true);
            showLog("ProgramFavoriteListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ProgramFavoriteListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ProgramFavoriteListResponse response = new ProgramFavoriteListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ProgramFavoriteListResponse response = new ProgramFavoriteListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 등록(reg_program_favorite)
    public RegProgramFavoriteResponse regProgramAlarmAll(String memberSeq, Program program) {
        // Registers with type "2" and only member and programme sequence; program must be
        // non-null, since it is dereferenced before the try block and a null would throw to the
        // caller.
        Command enumCommand = Command.REG_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        RegProgramFavoriteRequest regProgramFavoriteRequest = new RegProgramFavoriteRequest();
        regProgramFavoriteRequest.setMember_seq(memberSeq);
        regProgramFavoriteRequest.setProgram_seq(Integer.toString(program.getP()));
        regProgramFavoriteRequest.setType("2");
        showLog("RegProgramFavoriteRequest", regProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regProgramFavoriteRequest,
                    RegProgramFavoriteResponse.class, true);
            showLog("RegProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 등록(reg_program_favorite)
    public RegProgramFavoriteResponse regProgramAlarm(String memberSeq, Program program) {
        Command enumCommand = Command.REG_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        RegProgramFavoriteRequest regProgramFavoriteRequest = new RegProgramFavoriteRequest();
        regProgramFavoriteRequest.setMember_seq(memberSeq);
        // Type "1" registration carries programme sequence, date and EPG sequence, all taken from
        // the Program's P, PgDate and G values.
        regProgramFavoriteRequest.setProgram_seq(Integer.toString(program.getP()));
        regProgramFavoriteRequest.setProgram_date(program.getPgDate());
        regProgramFavoriteRequest.setEpg_seq(Integer.toString(program.getG()));
        regProgramFavoriteRequest.setType("1");
        showLog("RegProgramFavoriteRequest", regProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regProgramFavoriteRequest,
                    RegProgramFavoriteResponse.class, true);
            showLog("RegProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 등록(reg_program_favorite)
    public RegProgramFavoriteResponse regProgramAlarm(String memberSeq, String program,
            String programDate, String epgSeq) {
        // String-based form of the type "1" registration for callers that hold the identifiers
        // without a Program object.
        Command enumCommand = Command.REG_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        RegProgramFavoriteRequest regProgramFavoriteRequest = new RegProgramFavoriteRequest();
        regProgramFavoriteRequest.setMember_seq(memberSeq);
        regProgramFavoriteRequest.setProgram_seq(program);
        regProgramFavoriteRequest.setProgram_date(programDate);
        regProgramFavoriteRequest.setEpg_seq(epgSeq);
        regProgramFavoriteRequest.setType("1");
        showLog("RegProgramFavoriteRequest", regProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regProgramFavoriteRequest,
                    RegProgramFavoriteResponse.class, true);
            showLog("RegProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 해제(reg_program_favorite, type 3)
    public RegProgramFavoriteResponse removeProgramAlarm(String memberSeq, Program program,
            ProgramAlarm.EpgData currentEpg) {
        // Removal goes through the registration endpoint with type "3" rather than the delete
        // endpoint; program and currentEpg are both read before the try block, so neither may be
        // null.
        Command enumCommand = Command.REG_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        RegProgramFavoriteRequest regProgramFavoriteRequest = new RegProgramFavoriteRequest();
        regProgramFavoriteRequest.setMember_seq(memberSeq);
        regProgramFavoriteRequest.setProgram_seq(Integer.toString(program.getP()));
        regProgramFavoriteRequest.setType("3");
        regProgramFavoriteRequest.setEpg_seq(Integer.toString(program.getG()));
        // The programme date comes from the current EPG entry, not from the Program, unlike the
        // type "1" registration.
        regProgramFavoriteRequest.setProgram_date(currentEpg.getProg_dt());
        showLog("RegProgramFavoriteRequest", regProgramFavoriteRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, regProgramFavoriteRequest,
                    RegProgramFavoriteResponse.class, true);
            showLog("RegProgramFavoriteResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (RegProgramFavoriteResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            RegProgramFavoriteResponse response = new RegProgramFavoriteResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 즐겨찾기 삭제(delete_program_favorite)
    public ProgramBoardProcResponse removeProgramAlarmAll(String memberSeq, ProgramAlarm alarm) {
        Command enumCommand = Command.DELETE_PROGRAM_FAVORITE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        DeleteProgramFavoriteRequest deleteProgramFavoriteRequest = new DeleteProgramFavoriteRequest();
        deleteProgramFavoriteRequest.setMember_seq(memberSeq);
        // Deletes by favorite sequence through the delete endpoint; alarm must be non-null because
        // its sequence is read before the try block.
        deleteProgramFavoriteRequest.setFavorite_seq(Integer.toString(alarm.getFavorite_seq()));

        showLog("DeleteProgramFavoriteRequest", deleteProgramFavoriteRequest.toString());
        try {
            // Parsed into ProgramBoardProcResponse, not DeleteProgramFavoriteResponse as in
            // delete_program_favorite, although both call the same endpoint.
            Object response = executePost(httpURLConnetionRequestType, deleteProgramFavoriteRequest,
                    ProgramBoardProcResponse.class, true);
            showLog("ProgramBoardProcResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ProgramBoardProcResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ProgramBoardProcResponse response = new ProgramBoardProcResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ProgramBoardProcResponse response = new ProgramBoardProcResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 재핑 광고 리스트 요청(zapping_ad_list)
    public ZappingAdListResponse getZappingADList(String deviceid, String memberSeq, String szModel) {
        // Requests the zapping ad list for a device, member and model from the default API host.
        Command enumCommand = Command.ZAPPING_AD_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        ZappingAdListRequest request = new ZappingAdListRequest();
        request.setDeviceid(deviceid);
        request.setMember_seq(memberSeq);
        request.setModel(szModel);

        showLog("ZappingAdListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    ZappingAdListResponse.class, true);
            showLog("ZappingAdListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ZappingAdListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ZappingAdListResponse response = new ZappingAdListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            ZappingAdListResponse response = new ZappingAdListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 광고로그.
    public AbstractResponse insertZappingLog(String deviceid, String memberSeq, String seq,
            String api, String backUpApi) {
        // A null ad sequence sends nothing and returns null, for both the click and the zapping
        // branch.
        if (seq == null) {
            return null;
        }

        LogUtils.LOGD("insertZappingLog", "insertZappingLog(" + memberSeq + ", " + seq + ", " + api
                + ", " + backUpApi + ")");

        // Only the exact value "C" selects the click log; TextUtils.equals treats null as unequal
        // to "C", so a null backUpApi takes the zapping-log branch.
        if (TextUtils.equals(backUpApi, "C")) {
            return insertClickAdLog(deviceid, memberSeq, seq, api);
        } else {
            // 재핑 광고 로그(zapping_ad_log)
            Command enumCommand = Command.ZAPPING_AD_LOG;
            // Zapping impressions go to the logging host; only device, member and sequence are
            // copied into the request.
            HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand
                    .generateRequest("http://log.tvservice.example%s");
            ZappingAdLogRequest request = new ZappingAdLogRequest();
            request.setDeviceid(deviceid);
            request.setMember_seq(memberSeq);
            request.setSeq(seq);

            showLog("ZappingAdLogRequest", request.toString());
            try {
                Object response = executePost(httpURLConnetionRequestType, request,
                        ZappingAdLogResponse.class, true);
                showLog("ZappingAdLogResponse", response.toString());

                if (!(response instanceof AbstractResponse)) {
                    throw new Exception();
                }
                return (ZappingAdLogResponse) response;
            } catch (UnsupportedContentTypeException e) {
                LogUtils.LOGE(TAG, "", e);
                ZappingAdLogResponse response = new ZappingAdLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
                return response;
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                ZappingAdLogResponse response = new ZappingAdLogResponse();
                response.setResult_code(Results.FAILURE.getCode());
                response.setResult_msg(e.getMessage());
                return response;
            }
        }
    }

    /**
     * Posts an ad click to the logging host; also called from insertZappingLog when backUpApi is
     * "C".
     */
    public ClickAdLogResponse insertClickAdLog(String deviceid, String memberSeq, String seq,
            String api) {
        Command commnad = Command.CLICK_LOG_REQUEST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                .generateRequest("http://log.tvservice.example%s");
        ClickAdLogRequest clickAdLogRequest = new ClickAdLogRequest();
        clickAdLogRequest.setDeviceid(deviceid);
        clickAdLogRequest.setMember_seq(memberSeq);
        clickAdLogRequest.setSeq(seq);

        showLog("ClickAdLogRequest", clickAdLogRequest.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, clickAdLogRequest,
                    ClickAdLogResponse.class, true);
            showLog("ClickAdLogResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ClickAdLogResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ClickAdLogResponse response = new ClickAdLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            ClickAdLogResponse response = new ClickAdLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 현재 프로그램 전체 조회(cur_program_all_info)
    public CurProgramAllInfoResponse getProgramAllInfo(String szChannelID, String szMemberSeq,
            String szCTN, String szDeviceID) {
        Command commnad = Command.CUR_PROGRAM_ALL_INFO;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CurProgramAllInfoRequest curProgramAllInfoRequest = new CurProgramAllInfoRequest();
        curProgramAllInfoRequest.setCtn(szCTN);
        curProgramAllInfoRequest.setDeviceid(szDeviceID);
        curProgramAllInfoRequest.setMember_seq(szMemberSeq);
        curProgramAllInfoRequest.setChannel_id(szChannelID);
        // Type is fixed to "2" for every current-programme request.
        curProgramAllInfoRequest.setType("2");
        showLog("CurProgramAllInfoRequest", curProgramAllInfoRequest.toString());

        try {
            Object response = executePost(httpURLConnetionRequestType, curProgramAllInfoRequest,
                    CurProgramAllInfoResponse.class, true);

            showLog("CurProgramAllInfoResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CurProgramAllInfoResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CurProgramAllInfoResponse response = new CurProgramAllInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            CurProgramAllInfoResponse response = new CurProgramAllInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 오늘의 행사 리스트 요청(main_event_list)
    public MainEventListResponse mainEventList(String deviceid, String memberSeq,
            String szModel) {
        // Requests the main event list for a device, member and model from the default API host.
        Command enumCommand = Command.MAIN_EVENT_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        MainEventListRequest request = new MainEventListRequest();
        request.setDeviceid(deviceid);
        request.setMember_seq(memberSeq);
        request.setModel(szModel);

        showLog("MainEventListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    MainEventListResponse.class, true);
            showLog("MainEventListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (MainEventListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            MainEventListResponse response = new MainEventListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            MainEventListResponse response = new MainEventListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    /**
     * Value assumed when no flag is stored or no Context is given, which makes
     * isOnVideoAdLogApiFlag return false.
     */
    private static final String DEFAULT_VIDEO_AD_LOG_FLAG = "N";
    /**
     * Reads the stored flag as a string and returns true only for an exact "Y"; a missing Context
     * skips the lookup and gives false, as does any other stored text.
     */
    public static boolean isOnVideoAdLogApiFlag(Context context) {
        boolean videoAdLogApi = false;

        String value = null;
        if(context != null){
            value = SharedPref.getString(context, "adVideoLogFlag", DEFAULT_VIDEO_AD_LOG_FLAG);
        } else {
            value = DEFAULT_VIDEO_AD_LOG_FLAG;
        }

        if(TextUtils.equals(value, "Y")){
            videoAdLogApi = true;
        }

        LogUtils.LOGD(TAG, "isOnVideoAdLogApiFlag() :: result - "+videoAdLogApi);

        return videoAdLogApi;
    }

    // 시청 로그(audience_log)
    public AudienceLogResponse audience(String member_seq, String channel_id, String type,
            String hd, String change_channel) {
        // Replaces the calling thread's StrictMode policy with one that permits everything,
        // including network access on the main thread, before the request; the relaxed policy
        // stays on that thread after this method returns.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Command enumCommand = Command.AUDIENCE_LOG;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand
                .generateRequest("http://log.tvservice.example%s");
        AudienceLogRequest request = new AudienceLogRequest();
        request.setMember_seq(member_seq);
        request.setChannel_id(channel_id);
        request.setType(type);
        request.setHd(hd);
        request.setChange_channel(change_channel);
        showLog("AudienceLogRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    AudienceLogResponse.class, true);
            showLog("AudienceLogResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AudienceLogResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            AudienceLogResponse response = new AudienceLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            AudienceLogResponse response = new AudienceLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }
    // 클릭 채널 로그(click_channel_log)
    public ClickChannelLogResponse clickChannelLog(String channel_id, String member_seq,
            String deviceid) {
        // Posts a channel click to the logging host with channel, device and member identifiers.
        Command enumCommand = Command.CLICK_CHANNEL_LOG;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand
                .generateRequest("http://log.tvservice.example%s");
        ClickChannelLogRequest request = new ClickChannelLogRequest();
        request.setChannel_id(channel_id);
        request.setDeviceid(deviceid);
        request.setMember_seq(member_seq);
        showLog("ClickChannelLogRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    ClickChannelLogResponse.class, true);
            showLog("ClickChannelLogResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ClickChannelLogResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ClickChannelLogResponse response = new ClickChannelLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            ClickChannelLogResponse response = new ClickChannelLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // gcm sync(gcm_sync)
    public GCMSyncResponse GCMSync(String deviceid, String gcmId) {
        // Sends the device ID with the push registration ID to the default API host.
        Command enumCommand = Command.GCM_SYNC;
        HttpURLConnetionRequestType httpURLConnetionRequestType = enumCommand.generateRequest();
        GCMSyncRequest request = new GCMSyncRequest();
        request.setDeviceid(deviceid);
        request.setGcm_id(gcmId);

        showLog("GCMSyncRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    GCMSyncResponse.class, true);
            showLog("GCMSyncResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (GCMSyncResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            GCMSyncResponse response = new GCMSyncResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            GCMSyncResponse response = new GCMSyncResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 광고 수신 약관 조회(ad_account_terms)
    public AdAccountTermsResponse adAccountsTerms(Context context) {
        Command commnad = Command.AD_ACCOUNT_TERMS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        // This request type is built from the Context, so its fields are filled by its own
        // constructor rather than by setters here.
        AdAccountTermsRequest request = new AdAccountTermsRequest(context);

        showLog("AdAccountTermsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    AdAccountTermsResponse.class, true);
            showLog("AdAccountTermsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AdAccountTermsResponse) response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            AdAccountTermsResponse response = new AdAccountTermsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 광고 플랫폼 리스트 조회(ad_platform_list)
    public AdPlatformListResponse adPlatformList(Context context) {
        Command commnad = Command.AD_PLATFORM_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        AdPlatformListRequest request = new AdPlatformListRequest(context);
        // Build here is the app's own class from the core lib package, hence the fully qualified
        // android.os.Build on the next line for the SDK level.
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);

        showLog("AdPlatformListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    AdPlatformListResponse.class, true);
            showLog("AdPlatformListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AdPlatformListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            AdPlatformListResponse response = new AdPlatformListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            AdPlatformListResponse response = new AdPlatformListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 인기 CONTENTS 목록 조회(cc_popular_contents)
    public CcPopularContentsResponse ccPopularContents(int page, int paging) {
        // Its path contains "/api/cc_", so this POST gets the 20-second timeouts; page and paging
        // pass through as numbers.
        Command commnad = Command.CC_POPULAR_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcPopularContentsRequest request = new CcPopularContentsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcPopularContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcPopularContentsResponse.class, true);
            showLog("CcPopularContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcPopularContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcPopularContentsResponse response = new CcPopularContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcPopularContentsResponse response = new CcPopularContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 채널별 컨텐츠 목록 조회(cc_dmb_channel_contents)
    public CcDmbChannelContentsResponse ccDmbChannelContents(String dmb_channel_id, int page,
            int paging) {
        // Channel-scoped variant of the popular list; also on the 20-second timeouts.
        Command commnad = Command.CC_DMB_CHANNEL_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcDmbChannelContentsRequest request = new CcDmbChannelContentsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setDmb_channel_id(dmb_channel_id);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcDmbChannelContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcDmbChannelContentsResponse.class, true);
            showLog("CcDmbChannelContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcDmbChannelContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcDmbChannelContentsResponse response = new CcDmbChannelContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcDmbChannelContentsResponse response = new CcDmbChannelContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // CONTENTS 목록 조회(cc_program_contents)
    public CcProgramContentsResponse ccProgramContents(String app_version, String cc_program_id,
            int page, int paging) {
        // Argument order is app_version then programme ID, the reverse of ccProgramGroup, so
        // swapping the two strings would still compile.
        Command commnad = Command.CC_PROGRAM_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcProgramContentsRequest request = new CcProgramContentsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setCc_program_id(cc_program_id);
        request.setApp_version(app_version);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CCProgramContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcProgramContentsResponse.class, true);
            showLog("CCProgramContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcProgramContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 프로그램 그룹 컨텐츠 목록 조회(cc_program_group_contents)
    public CcProgramGroupResponse ccProgramGroup(String cc_program_id, String app_version, int page,
            int paging) {
        // Takes the programme ID first and app_version second, unlike ccProgramContents.
        Command commnad = Command.CC_PROGRAM_GROUP_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcProgramGroupRequest request = new CcProgramGroupRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setApp_version(app_version);
        request.setCc_program_id(cc_program_id);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcProgramGroupRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcProgramGroupResponse.class, true);
            showLog("CcProgramGroupResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcProgramGroupResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramGroupResponse response = new CcProgramGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramGroupResponse response = new CcProgramGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 컨텐츠 상세 그룹 목록 조회(cc_content_details_group)
    public CcContentDetailsGroupResponse ccContentDetailsGroup(String app_version,
            String content_id, int page, int paging) {
        // Paged related-content lookup for one content ID on the 20-second timeouts;
        // ihqContentDetailsGroup builds the same request for another endpoint.
        Command commnad = Command.CC_CONTENT_DETAILS_GROUP;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcContentDetailsGroupRequest request = new CcContentDetailsGroupRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setContent_id(content_id);
        request.setApp_version(app_version);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcContentDetailsGroupRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentDetailsGroupResponse.class, true);
            showLog("CcContentDetailsGroupResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentDetailsGroupResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentDetailsGroupResponse response = new CcContentDetailsGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentDetailsGroupResponse response = new CcContentDetailsGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 컨텐츠 로그(cc_content_log)
    public CcContentLogResponse ccContentLog(String cc_channel_id, String content_id, String uuid,
            int playPoint, int playTime) {
        // Sent to the logging host, but the path "/api/cc_content_log" still contains "/api/cc_",
        // so this log call gets the 20-second timeouts.
        Command commnad = Command.CC_CONTENT_LOG;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad
                .generateRequest("http://log.tvservice.example%s");
        CcContentLogRequest request = new CcContentLogRequest();
        request.setCc_channel_id(cc_channel_id);
        request.setContent_id(content_id);
        request.setUuid(uuid);
        // The play point and play time integers are sent as decimal strings, so 90 becomes "90".
        request.setPlay_point(String.valueOf(playPoint));
        request.setPlay_time(String.valueOf(playTime));
        // The request date is computed at send time from the current clock, in whatever format
        // DateUtils.getFullToday produces.
        request.setRequest_date(DateUtils.getFullToday(System.currentTimeMillis()));

        showLog("CcContentLogRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentLogResponse.class, true);
            showLog("CcContentLogResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentLogResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentLogResponse response = new CcContentLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentLogResponse response = new CcContentLogResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 회원 약관 동의 여부(member_agree)
    public MemberAgreeResponse memberAgree(String ctn, String device_id, String agree_ver) {
        // Sends the terms version the user agreed to, together with the phone number and device
        // ID.
        Command commnad = Command.MEMBER_AGREE;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        MemberAgreeRequest request = new MemberAgreeRequest();
        request.setCtn(ctn);
        request.setDevice_id(device_id);
        request.setAgree_ver(agree_ver);

        showLog("MemberAgreeRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    MemberAgreeResponse.class, true);
            showLog("MemberAgreeResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (MemberAgreeResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            MemberAgreeResponse response = new MemberAgreeResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            MemberAgreeResponse response = new MemberAgreeResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 채널 목록 조회(cc_channels)
    public CcChannelsResponse ccChannels(String app_version) {
        // Lists channels for the given app version on the 20-second timeouts.
        Command commnad = Command.CC_CHANNELS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcChannelsRequest request = new CcChannelsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setApp_version(app_version);

        showLog("CcChannelsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcChannelsResponse.class, true);
            showLog("CcChannelsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcChannelsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelsResponse response = new CcChannelsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelsResponse response = new CcChannelsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 컨텐츠 상태 정보(cc_content_info)
    public CcContentInfoResponse ccContentInfo(String cc_id) {
        // Looks up one content item; ihqContentInfo, lifeprice_info and movieInfo reuse this
        // request type for other endpoints.
        Command commnad = Command.CC_CONTENT_INFO;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcContentInfoRequest request = new CcContentInfoRequest();
        request.setContent_id(cc_id);

        showLog("CcContentInfoRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentInfoResponse.class, true);
            showLog("CcContentInfoResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentInfoResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 채널 그룹 컨텐츠 목록 조회(cc_channel_group_contents)
    public CcChannelGroupResponse ccChannelGroupContents(String app_version, String cc_group_id,
            int page, int paging) {

        // Paged contents of a channel group, with model, SDK level and app version in the body.
        Command commnad = Command.CC_CHANNEL_GROUP_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcChannelGroupRequest request = new CcChannelGroupRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setApp_version(app_version);
        request.setCc_group_id(cc_group_id);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcChannelGroupRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcChannelGroupResponse.class, true);
            showLog("CcChannelGroupResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcChannelGroupResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelGroupResponse response = new CcChannelGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelGroupResponse response = new CcChannelGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 채널 그룹 프로그램 목록 조회(cc_channel_group_programs)
    public CcChannelGroupProgramsResponse ccChannelGroupPrograms(String app_version,
            String cc_group_id, int page, int paging) {
        // Same request fields as ccChannelGroupContents but a different endpoint and response
        // type.
        Command commnad = Command.CC_CHANNEL_GROUP_PROGRAMS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcChannelGroupProgramsRequest request = new CcChannelGroupProgramsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setApp_version(app_version);
        request.setCc_group_id(cc_group_id);
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcChannelGroupProgramsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcChannelGroupProgramsResponse.class, true);
            showLog("CcChannelGroupProgramsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcChannelGroupProgramsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelGroupProgramsResponse response = new CcChannelGroupProgramsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcChannelGroupProgramsResponse response = new CcChannelGroupProgramsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 클립 리스트 요청(clip_list)
    public CcProgramContentsResponse ccClipList(int page, int paging, String cc_group_id2,
            String content_id) {
        Command command = Command.CLIP_LIST;
        // Formatted onto a separate host without the "/api" prefix, so the 5-second timeouts
        // apply.
        HttpURLConnetionRequestType httpURLConnetionRequestType = command
                .generateRequest("http://ev.tvservice.example%s");
        CcClipListRequest request = new CcClipListRequest();
        // This request type takes page and paging as strings, so the integers are converted here.
        request.setPage(String.valueOf(page));
        request.setPaging(String.valueOf(paging));
        request.setCc_group_id2(cc_group_id2);
        request.setContent_id(content_id);
        showLog("CcClipListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcProgramContentsResponse.class, true);
            showLog("CcProgramContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcProgramContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 줌 채널 리스트 요청(zum_channels)
    public ZumChannelsContentsResponse zum_channels() {
        // GET on a separate host with no body; like app_code_list it skips request validation, and
        // its generic catch does not log.
        Command command = Command.ZUM_CHANNELS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = command
                .generateRequest("http://ev.tvservice.example%s");
        try {
            Object response = executeGet(httpURLConnetionRequestType,
                    ZumChannelsContentsResponse.class, true);
            showLog("ZumChannelsContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (ZumChannelsContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            ZumChannelsContentsResponse response = new ZumChannelsContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            ZumChannelsContentsResponse response = new ZumChannelsContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 영화 리스트 요청(movie_list)
    public CcProgramContentsResponse ccAdultMovieList(String order_code, int page, int paging,
            String cc_group_id2, String content_id) {
        // Same host and string-paging convention as ccClipList, with an order code added; the
        // reply reuses CcProgramContentsResponse.
        Command command = Command.MOVIE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = command
                .generateRequest("http://ev.tvservice.example%s");
        CcMovieListRequest request = new CcMovieListRequest();
        request.setOrder_code(order_code);
        request.setPage(String.valueOf(page));
        request.setPaging(String.valueOf(paging));
        request.setCc_group_id2(cc_group_id2);
        request.setContent_id(content_id);

        showLog("ccMovieListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcProgramContentsResponse.class, true);
            showLog("CcProgramContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcProgramContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 추천 프로그램 목록 조회(cc_recommand_program_list)
    public CcRecommandProgramListResponse ccRecommandProgramList(int page, int paging) {
        // Sends only paging values, with no model or SDK level, on the 20-second timeouts.
        Command commnad = Command.CC_RECOMMAND_PROGRAM_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcRecommandProgramListRequest request = new CcRecommandProgramListRequest();
        request.setPage(page);
        request.setPaging(paging);

        showLog("CcRecommandProgramListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcRecommandProgramListResponse.class, true);
            showLog("CcRecommandProgramListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcRecommandProgramListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcRecommandProgramListResponse response = new CcRecommandProgramListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcRecommandProgramListResponse response = new CcRecommandProgramListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 컨텐츠 검색 목록 조회(cc_search_keyword)
    public CcSearchKeywordResponse ccSearchKeyword(int page, int paging, String keyword) {
        // Paged keyword search; the keyword string is sent unchanged.
        Command commnad = Command.CC_SEARCH_KEYWORD;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcSearchKeywordRequest request = new CcSearchKeywordRequest();
        request.setPage(page);
        request.setPaging(paging);
        request.setCc_search_keyword(keyword);

        showLog("CcSearchKeywordRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcSearchKeywordResponse.class, true);
            showLog("CcSearchKeywordResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcSearchKeywordResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcSearchKeywordResponse response = new CcSearchKeywordResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcSearchKeywordResponse response = new CcSearchKeywordResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 인기 CONTENTS 목록 조회(new_popular_contents)
    public CcPopularContentsResponse newPopularContents(int page, int paging) {
        // Shares request and response types with ccPopularContents, but its path lacks "/api/cc_",
        // so it uses the 5-second timeouts.
        Command commnad = Command.NEW_POPULAR_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcPopularContentsRequest request = new CcPopularContentsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setPage(page);
        request.setPaging(paging);

        showLog("NewPopularContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcPopularContentsResponse.class, true);
            showLog("NewPopularContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcPopularContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcPopularContentsResponse response = new CcPopularContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcPopularContentsResponse response = new CcPopularContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 통합 CONTENTS 상태 정보(ihq_content_info)
    public CcContentInfoResponse ihqContentInfo(String cc_id) {
        // Same request and response types as ccContentInfo against the IHQ endpoint, which falls
        // under the 5-second timeouts.
        Command commnad = Command.IHQ_CONTENT_INFO;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        CcContentInfoRequest request = new CcContentInfoRequest();
        request.setContent_id(cc_id);

        showLog("IhqContentInfoRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentInfoResponse.class, true);
            showLog("IhqContentInfoResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentInfoResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    /**
     * Looks up one content item on a separate host through the prefix-less LIFEPRICE_INFO path,
     * reusing the CC content-info request and response types.
     */
    public CcContentInfoResponse lifeprice_info(String content_id)
    {
    	Command command = Command.LIFEPRICE_INFO;
    	HttpURLConnetionRequestType httpURLConnetionRequestType = command.generateRequest("http://ev.tvservice.example%s");
    	CcContentInfoRequest request = new CcContentInfoRequest();
    	request.setContent_id(content_id);

    	showLog("lifepriceInfoRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentInfoResponse.class, true);
            showLog("lifepriceInfoRequestResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentInfoResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    /**
     * Lists contents for one content ID on a separate host; the only method here that uses
     * LifePriceContentsRequest and its response type.
     */
    public LifePriceContentsResponse lifepriceListContents(String content_id)
    {
    	Command command = Command.LIFEPRICE_LIST;
    	HttpURLConnetionRequestType httpURLConnetionRequestType = command.generateRequest("http://ev.tvservice.example%s");
    	LifePriceContentsRequest request = new LifePriceContentsRequest();
    	request.setContent_id(content_id);

    	showLog("lifepriceListContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    LifePriceContentsResponse.class, true);
            showLog("lifepriceListContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (LifePriceContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            LifePriceContentsResponse response = new LifePriceContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            LifePriceContentsResponse response = new LifePriceContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    /**
     * Adds an order code to the content-info request and calls MOVIE_INFO on a separate host; its
     * log titles reuse the IHQ names.
     */
    public CcContentInfoResponse movieInfo(String cc_id, String orderCode) {
        Command commnad = Command.MOVIE_INFO;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest("http://ev.tvservice.example%s");
        CcContentInfoRequest request = new CcContentInfoRequest();
        request.setContent_id(cc_id);
        request.setOrder_code(orderCode);
        showLog("IhqContentInfoRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentInfoResponse.class, true);
            showLog("IhqContentInfoResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentInfoResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentInfoResponse response = new CcContentInfoResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }

    }

    // 통합채널 프로그램 컨텐츠 목록 조회(ihq_program_contents)
    public CcProgramContentsResponse ihqProgramContents(String app_version, String cc_program_id, int page, int paging) {
        // Same request shape as ccProgramContents aimed at the IHQ endpoint, so the timeouts are 5
        // seconds instead of 20.
        Command commnad = Command.IHQ_PROGRAM_CONTENTS;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcProgramContentsRequest request = new CcProgramContentsRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setCc_program_id(cc_program_id);
        request.setApp_version(app_version);
        request.setPage(page);
        request.setPaging(paging);

        showLog("IhqProgramContentsRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcProgramContentsResponse.class, true);
            showLog("IhqProgramContentsResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcProgramContentsResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcProgramContentsResponse response = new CcProgramContentsResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // 통합 CONTENTS 관련 컨텐츠 목록 조회(ihq_content_details_group)
    public CcContentDetailsGroupResponse ihqContentDetailsGroup(String app_version, String cc_id, int page, int paging) {
        // IHQ counterpart of ccContentDetailsGroup; the content ID goes into the same content_id
        // field.
        Command commnad = Command.IHQ_CONTENT_DETAILS_GROUP;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();

        CcContentDetailsGroupRequest request = new CcContentDetailsGroupRequest();
        request.setModel(Build.MODEL);
        request.setOs_version(android.os.Build.VERSION.SDK_INT);
        request.setContent_id(cc_id);
        request.setApp_version(app_version);
        request.setPage(page);
        request.setPaging(paging);

        showLog("IhqContentDetailsGroupRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    CcContentDetailsGroupResponse.class, true);
            showLog("IhqContentDetailsGroupResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (CcContentDetailsGroupResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentDetailsGroupResponse response = new CcContentDetailsGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            CcContentDetailsGroupResponse response = new CcContentDetailsGroupResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    // App 서비스 리스트 요청(app_service_list)
    public AppServiceListResponse appServiceList(Context context) {
        // The request is built from the Context, as in adAccountsTerms, but this method does catch
        // the content-type exception separately.
        Command commnad = Command.APP_SERVICE_LIST;
        HttpURLConnetionRequestType httpURLConnetionRequestType = commnad.generateRequest();
        AppServiceListRequest request = new AppServiceListRequest(context);

        showLog("AppServiceListRequest", request.toString());
        try {
            Object response = executePost(httpURLConnetionRequestType, request,
                    AppServiceListResponse.class, true);
            showLog("AppServiceListResponse", response.toString());

            if (!(response instanceof AbstractResponse)) {
                throw new Exception();
            }
            return (AppServiceListResponse) response;
        } catch (UnsupportedContentTypeException e) {
            LogUtils.LOGE(TAG, "", e);
            AppServiceListResponse response = new AppServiceListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(HttpRequestWorker.MSG_NETWORK_TIMEOUT);
            return response;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
            AppServiceListResponse response = new AppServiceListResponse();
            response.setResult_code(Results.FAILURE.getCode());
            response.setResult_msg(e.getMessage());
            return response;
        }
    }

    /**
     * Logs at info level, using the title as the log tag instead of TAG.
     */
    public void showLog(String title, String log) {
        LogUtils.LOGI(title, log);
    }

    /**
     * Stores the flag under the same key that isOnVideoAdLogApiFlag reads back as a string.
     */
    public static void saveOnVideoAdLogApiFlag(Context context, boolean flag){
            SharedPref.save(context, "adVideoLogFlag", flag);
    }
}
