/*
 * Builds and sends every server request shown here. Each public method fills a RequestParams with
 * one of three identity sets: none, the session's userId and token always, or those two only when
 * logged in. It then sends the request through one of three HttpHelper paths, chosen by the
 * reply's shape and the content type. Paths are relative and resolved on every call, so the base
 * URL can change while the app runs, and results reach callers only through the listener they
 * pass.
 */
package com.netease.bolo.android.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.netease.bolo.android.common.http.HttpHelper;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.http.TaggedResponseListener;
import com.netease.bolo.android.common.util.DeviceInfo;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.model.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 服务端接口。所有地址都挂在同一个基础地址上（系统属性 bolo.api.base，缺省为 DEFAULT_BASE_URL）。
 * 返回列表的接口走 HttpHelper.postRequest（应答是 JSON 数组），其余走返回 JSON 对象的方法；
 * 需要登录的接口带上 SessionManager 的 userId 与 token。
 */
public class BoloApi {

    /**
     * System property that overrides the base URL; getBaseUrl reads it on every call.
     */
    public static final String BASE_URL_PROPERTY = "bolo.api.base";
    /**
     * Fallback base, which resolveUrl also uses to recognise whole URLs that should be moved onto
     * the configured base.
     */
    public static final String DEFAULT_BASE_URL = "http://m.mobile-api.example/bolo/api/";

    /**
     * Content type given to HttpHelper for the postForm requests.
     */
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * No instances are made; every member is static.
     */
    private BoloApi() {
    }

    /**
     * The setting is read on every call, so a changed property takes effect for the next request.
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // A trailing slash is added when missing, so relative paths join without a doubled or
        // missing slash.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A relative path, or a whole URL on the default base, is resolved against the setting; any
     * other absolute URL is kept.
     */
    public static String resolveUrl(String url) {
        // Example: when the property points elsewhere, a URL that begins with DEFAULT_BASE_URL
        // keeps only the part after it, and that part is appended to the new base.
        if (url.startsWith(DEFAULT_BASE_URL)) {
            return getBaseUrl() + url.substring(DEFAULT_BASE_URL.length());
        }
        // A URL with no scheme separator is treated as relative, and one leading slash is dropped,
        // so /video/info.htm and video/info.htm resolve to the same URL.
        if (url.indexOf("://") < 0) {
            return getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
        }
        return url;
    }

    public static boolean isStatusOk(JSONObject response) {
        // A null reply and a missing status, which defaults to 0, both count as failure; only a
        // status of 1 passes.
        return response != null && JsonUtils.optInt(response, "status", 0) == 1;
    }

    private static RequestParams params() {
        return new RequestParams();
    }

    /**
     * Used by calls that require login; userId and token are taken from SessionManager each time a
     * request is built.
     */
    private static RequestParams authParams() {
        RequestParams params = new RequestParams();
        params.put("userId", SessionManager.getUserId());
        params.put("token", SessionManager.getToken());
        return params;
    }

    /**
     * Public data that the server marks per user (followed, favoured) gets the session when there
     * is one.
     */
    private static RequestParams sessionParams() {
        return SessionManager.isLoggedIn() ? authParams() : params();
    }

    /**
     * Adds page and size to the given params and returns the same object, so it can wrap any of
     * the identity sets.
     */
    private static RequestParams pageParams(RequestParams params, int page, int size) {
        params.put("page", page);
        params.put("size", size);
        return params;
    }

    /**
     * Boolean flags are sent as the strings 1 and 0.
     */
    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Used for replies that are JSON arrays, and sent through HttpHelper.postRequest.
     */
    private static void postForArray(String path, RequestParams params, TaggedResponseListener callback) {
        HttpHelper.postRequest(resolveUrl(path), params, callback);
    }

    /**
     * Used for replies that are JSON objects; the callbacks check them with isStatusOk.
     */
    private static void postForObject(String path, RequestParams params, TaggedJsonListener callback) {
        HttpHelper.postJsonRequest(resolveUrl(path), params, callback);
    }

    /**
     * Sends a form-encoded post bound to a Context; it is used by the calls that already take a
     * Context.
     */
    private static void postForm(Context context, String path, RequestParams params, TaggedJsonListener callback) {
        HttpHelper.postWithContext(context, resolveUrl(path), params, FORM_CONTENT_TYPE, callback);
    }

    // ---------------------------------------------------------------- 首页

    /** 首页轮播图 */
    public static void fetchHeadPics(TaggedResponseListener callback) {
        // Banners are requested with no identity, even when a user is logged in.
        postForArray("home/banners.htm", params(), callback);
    }

    /** 首页热门频道 */
    public static void fetchHotChannels(TaggedResponseListener callback) {
        // Sent with the session when there is one, so the list can reflect the viewer.
        postForArray("home/hotChannels.htm", sessionParams(), callback);
    }

    /** 首页热门视频（分页） */
    public static void fetchHotVideos(int page, int size, TaggedResponseListener callback) {
        postForArray("home/hotVideos.htm", pageParams(params(), page, size), callback);
    }

    /** 热门页排行视频 */
    public static void fetchRankHotVideos(TaggedResponseListener callback) {
        postForArray("video/rank.htm", sessionParams(), callback);
    }

    // ---------------------------------------------------------------- 关注

    /** 我关注的频道（分页） */
    public static void fetchFollows(int page, int size, TaggedResponseListener callback) {
        // Requires a session, and the request carries userId, token, page and size together.
        postForArray("user/follows.htm", pageParams(authParams(), page, size), callback);
    }

    /** 我关注的用户 id 列表 */
    public static void fetchFollowUids(TaggedResponseListener callback) {
        postForArray("user/followUids.htm", authParams(), callback);
    }

    /** 推荐频道，供关注为空时挑选 */
    public static void fetchRecommendedChannels(TaggedResponseListener callback) {
        postForArray("user/recommends.htm", sessionParams(), callback);
    }

    /** 我的粉丝（分页） */
    public static void fetchFollowers(int page, int size, TaggedResponseListener callback) {
        postForArray("user/followers.htm", pageParams(authParams(), page, size), callback);
    }

    /** 关注或取消关注一个用户 */
    public static void followUser(String targetUserId, boolean follow, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("targetUserId", targetUserId);
        // follow is sent as 1 to follow and 0 to unfollow.
        params.put("follow", flag(follow));
        postForObject("user/follow.htm", params, callback);
    }

    /** 一次关注多个用户，userIds 以逗号分隔 */
    public static void batchFollowUsers(String userIds, boolean follow, TaggedJsonListener callback) {
        RequestParams params = authParams();
        // The comma-separated list is passed through as given; it is not checked here.
        params.put("targetUserIds", userIds);
        params.put("follow", flag(follow));
        postForObject("user/batchFollow.htm", params, callback);
    }

    // ---------------------------------------------------------------- 用户

    /** 登录用户自己的资料 */
    public static void fetchUserInfo(String userId, TaggedJsonListener callback) {
        RequestParams params = authParams();
        // The requested userId goes as targetUserId, next to the session's own userId.
        params.put("targetUserId", userId);
        postForObject("user/info.htm", params, callback);
    }

    /** 任一用户（频道）的公开资料 */
    public static void fetchPublicUserInfo(String targetUserId, TaggedJsonListener callback) {
        RequestParams params = sessionParams();
        params.put("targetUserId", targetUserId);
        postForObject("user/publicInfo.htm", params, callback);
    }

    /** 频道的视频（分页） */
    public static void fetchChannelVideos(String targetUserId, int page, int size, TaggedResponseListener callback) {
        RequestParams params = pageParams(sessionParams(), page, size);
        params.put("targetUserId", targetUserId);
        postForArray("user/videos.htm", params, callback);
    }

    /** 昵称检查 */
    public static void validateNick(String nick, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("nick", nick);
        postForObject("user/checkNick.htm", params, callback);
    }

    /** 文字（简介）检查 */
    public static void validateText(String text, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("text", text);
        postForObject("user/checkText.htm", params, callback);
    }

    /** 保存资料：昵称、简介、性别、头像、所在地（省、市、区县，DataParser.parseUserProfile 的字段） */
    public static void updateUserInfo(Context context, VideoInfo user, TaggedJsonListener callback) {
        RequestParams params = authParams();
        // Field mapping from VideoInfo: nick comes from getTitle, intro from getSummary, sex from
        // getRank and avatar from getCoverUrl, while provinceId, cityId and areaId come from
        // getEpisodeCount, getEpisodeIndex and getStatus.
        params.put("nick", user.getTitle());
        params.put("intro", user.getSummary());
        // sex carries the rank that the male and female listeners set, which is 1 or 2 after a
        // change.
        params.put("sex", user.getRank());
        params.put("avatar", user.getCoverUrl());
        params.put("provinceId", user.getEpisodeCount());
        params.put("cityId", user.getEpisodeIndex());
        params.put("areaId", user.getStatus());
        postForm(context, "user/update.htm", params, callback);
    }

    /** 意见反馈 */
    public static void sendFeedback(Context context, String content, TaggedJsonListener callback) {
        // Feedback is accepted whether or not the user is logged in, and every report carries the
        // app version, OS version and device model.
        RequestParams params = sessionParams();
        params.put("content", content);
        params.put("version", DeviceInfo.getAppVersionName(context));
        params.put("os", DeviceInfo.getOsVersion());
        params.put("model", DeviceInfo.getDeviceModel());
        postForm(context, "app/feedback.htm", params, callback);
    }

    /** Checks that the session's token is still valid; any status other than "1" means it is not. */
    public static void syncUserInfo(TaggedJsonListener callback) {
        postForObject("user/sync.htm", authParams(), callback);
    }

    // ---------------------------------------------------------------- 登录

    /** 取得 URS 登录所用的 id 与 key，应答 {status, id, key} */
    public static void initMobApp(Context context, TaggedJsonListener callback) {
        // Sent without a session because it runs before any login. fp carries DeviceInfo.getImei.
        RequestParams params = params();
        params.put("platform", DeviceInfo.getPlatformName());
        params.put("version", DeviceInfo.getAppVersionName(context));
        params.put("fp", DeviceInfo.getImei(context));
        postForm(context, "app/initMobApp.htm", params, callback);
    }

    /** 用 URS token 换取应用 token，应答 {status, token, userId} */
    public static void requestAccessToken(Context context, String ursToken, String ursId, TaggedJsonListener callback) {
        // No session is attached; the URS values are the only identity sent.
        RequestParams params = params();
        params.put("ursToken", ursToken);
        params.put("ursId", ursId);
        postForm(context, "user/ursLogin.htm", params, callback);
    }

    /** 第三方登录，应答 {status, token, userId} */
    public static void loginThirdParty(Context context, String platform, String openId, String accessToken,
            String nick, String avatar, int sex, TaggedJsonListener callback) {
        RequestParams params = params();
        params.put("platform", platform);
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("nick", nick);
        params.put("avatar", avatar);
        // sex is sent as the int it is given.
        params.put("sex", sex);
        postForm(context, "user/thirdLogin.htm", params, callback);
    }

    // ---------------------------------------------------------------- 视频

    /**
     * 视频详情，应答 {status, data: {video: {...}, user: {...}}}（JsonModelParser.parseVideo /
     * parseUser 的字段）；callback 可为空（只计一次播放）
     */
    public static void fetchVideoInfo(String videoId, TaggedJsonListener callback) {
        // Sent with the session when logged in, so the reply can mark the viewer's state.
        RequestParams params = sessionParams();
        params.put("videoId", videoId);
        postForObject("video/info.htm", params, callback);
    }

    /** 相关视频 */
    public static void fetchVideoRelations(long videoId, TaggedResponseListener callback) {
        // Related videos are requested without any identity.
        RequestParams params = params();
        params.put("videoId", videoId);
        postForArray("video/relations.htm", params, callback);
    }

    /** 收藏或取消收藏 */
    public static void favorVideo(boolean favor, long videoId, TaggedJsonListener callback) {
        // The long id is turned into text and handed to favorVideoById.
        favorVideoById(favor, String.valueOf(videoId), callback);
    }

    public static void favorVideoById(boolean favor, String videoId, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("videoId", videoId);
        // favor is sent as 1 to favour and 0 to remove the favour.
        params.put("favor", flag(favor));
        postForObject("video/favor.htm", params, callback);
    }

    /** 视频的历史弹幕 */
    public static void fetchBulletHistory(long videoId, TaggedResponseListener callback) {
        // Bullet history needs no identity.
        RequestParams params = params();
        params.put("videoId", videoId);
        postForArray("video/bullets.htm", params, callback);
    }

    /** 未登录观看所用的匿名身份，应答 {status, userId, token, random, timeStamp} */
    public static void requestAnonToken(TaggedJsonListener callback) {
        // Sent with no parameters at all; the reply fields are the ones VideoUrlCallback reads.
        postForObject("live/anonToken.htm", params(), callback);
    }

    /**
     * 直播间分配，应答 {status, data: {domain, port}}。data is the request JSON, already URL-encoded,
     * so it goes into the query string as is.
     */
    public static void fetchLoginDistribution(String data, TaggedJsonListener callback) {
        // Unlike the other calls, this is a GET whose parameters are put into the query string by
        // hand.
        StringBuilder url = new StringBuilder(resolveUrl("live/distribution.htm"));
        // data is appended exactly as given, so it must already be URL-encoded, as
        // VideoUrlCallback does.
        url.append("?data=").append(data);
        if (SessionManager.isLoggedIn()) {
            // Only the token is added and encoded here; a logged-out viewer sends data alone.
            url.append("&token=").append(encode(SessionManager.getToken()));
        }
        HttpHelper.getJsonRequest(url.toString(), callback);
    }

    // ---------------------------------------------------------------- 评论

    /** 评论（分页），应答 {status, data: [...]} */
    public static void fetchComments(long videoId, int page, int size, TaggedJsonListener callback) {
        // Comments come back as an object that wraps the list, so the object path is used even for
        // this paged list.
        RequestParams params = pageParams(sessionParams(), page, size);
        params.put("videoId", videoId);
        postForObject("comment/list.htm", params, callback);
    }

    /** 一条评论的回复（分页），应答 {status, data: [...]} */
    public static void fetchCommentReplies(long commentId, int page, int size, TaggedJsonListener callback) {
        // Replies are fetched without any identity.
        RequestParams params = pageParams(params(), page, size);
        params.put("commentId", commentId);
        postForObject("comment/replies.htm", params, callback);
    }

    public static void postComment(long videoId, String content, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("videoId", videoId);
        params.put("content", content);
        postForObject("comment/post.htm", params, callback);
    }

    /** replyUserId is -1 when the reply goes to the comment's author. */
    public static void replyToComment(long videoId, long commentId, long replyUserId, String content,
            TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("videoId", videoId);
        params.put("commentId", commentId);
        // -1 is sent as an ordinary number; this method gives it no special handling.
        params.put("replyUserId", replyUserId);
        params.put("content", content);
        postForObject("comment/reply.htm", params, callback);
    }

    /** 赞一条评论 */
    public static void supportComment(long videoId, long commentId, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("videoId", videoId);
        params.put("commentId", commentId);
        postForObject("comment/support.htm", params, callback);
    }

    /** 举报一条评论 */
    public static void reportComment(long videoId, long commentId, String content, TaggedJsonListener callback) {
        RequestParams params = authParams();
        params.put("videoId", videoId);
        params.put("commentId", commentId);
        params.put("content", content);
        postForObject("comment/report.htm", params, callback);
    }

    // ---------------------------------------------------------------- 通用分页列表

    /** A paged list at url (relative, or whole on the base), sent with the session. */
    public static void fetchAuthedPaged(String url, int page, int size, TaggedResponseListener callback) {
        // url also goes through resolveUrl, so a whole URL on DEFAULT_BASE_URL is moved onto the
        // configured base.
        postForArray(url, pageParams(authParams(), page, size), callback);
    }

    /** A paged list at url (relative, or whole on the base); the session goes along when there is one. */
    public static void fetchPagedFromUrl(String url, int page, int size, TaggedResponseListener callback) {
        // Same as fetchAuthedPaged, except that it also works while logged out.
        postForArray(url, pageParams(sessionParams(), page, size), callback);
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so a missing token is sent as an empty token
            // value.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM must support utf-8, so this branch is not reached in practice.
            return "";
        }
    }
}
