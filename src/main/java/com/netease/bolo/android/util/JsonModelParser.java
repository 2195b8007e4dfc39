/*
 * Converts server JSON into the app's local model objects. Single-object parsers fill one fresh
 * OrderInfo or Link from a JSONObject, and list parsers walk a JSONArray to build one AppUpdate,
 * Notification or OrderInfo per element. Every value is read through JsonUtils getters that take
 * an explicit fallback of 0L or false for numbers and flags, and some text values pass through
 * StringUtils.formatText first. Each JSON key feeds the setter on its own line, so the "userId"
 * string, for example, becomes the order number.
 */
package com.netease.bolo.android.util;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.AppUpdate;
import com.netease.bolo.android.model.Link;
import com.netease.bolo.android.model.Notification;
import com.netease.bolo.android.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json数据解析工具类，用于服务端实体对象转化为本地视图对象（VO）
 *
 */
public class JsonModelParser {
    /**
     * 从Json数据中解析出视频信息
     * @param object Json数据
     * @return 视频信息
     */
    public static OrderInfo parseVideo(JSONObject object) {
        // Keys feed OrderInfo setters as written: "title" sets the product name, "link" the pay
        // URL and "cover" the product id. The counters from "playCount" through "uploadTime" fill
        // create time, pay time, expire time, amount and discount, each with 0L as its fallback.
        OrderInfo order = new OrderInfo();
        order.setId(JsonUtils.optLong(object, "id", 0L));
        order.setOrderNo(JsonUtils.optString(object, "userId"));
        order.setProductName(JsonUtils.optString(object, "title"));
        order.setPayUrl(JsonUtils.optString(object, "link"));
        order.setProductId(JsonUtils.optString(object, "cover"));
        order.setStatus(StringUtils.formatText(JsonUtils.optString(object, "intro")));
        order.setRemark(JsonUtils.optString(object, "duration"));
        order.setCreateTime(JsonUtils.optLong(object, "playCount", 0L));
        order.setPayTime(JsonUtils.optLong(object, "shareCount", 0L));
        order.setExpireTime(JsonUtils.optLong(object, "favorCount", 0L));
        order.setAmount(JsonUtils.optLong(object, "commentCount", 0L));
        order.setDiscount(JsonUtils.optLong(object, "uploadTime", 0L));
        order.setPaid(JsonUtils.optBoolean(object, "hasFavor", false));
        order.setCurrency(JsonUtils.optString(object, "tag"));
        return order;
    }

    /**
     * 从Json数据中解析出视频列表
     * @param array 每行视频的Json数据
     * @return 视频列表
     */
    public static List<OrderInfo> parseVideoList(JSONArray array) {
        // The list is created before the loop and always returned, so callers get a list and never
        // null.
        List<OrderInfo> videoList = new ArrayList<OrderInfo>();
        // Any exception ends the loop early but keeps what was already added, such as a non-object
        // element or a null array. A failure at index 3 returns the first three items.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OrderInfo order = new OrderInfo();
                // This format reads the id from "videoId" and takes "duration" as a number that
                // DataParser.formatDuration turns into the remark text. parseVideo instead stores
                // "duration" as a plain string.
                order.setId(JsonUtils.optLong(object, "videoId", 0L));
                order.setProductName(StringUtils.formatText(JsonUtils.optString(object, "title")));
                order.setProductId(JsonUtils.optString(object, "cover"));
                order.setRemark(DataParser.formatDuration(JsonUtils.optLong(object, "duration", 0L)));
                videoList.add(order);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return videoList;
    }

    /**
     * 从Json数据中解析出用户节点信息
     * @param object Json数据
     * @return 用户节点信息
     */
    public static Link parseUser(JSONObject object) {
        // "nick" becomes the link URL and "avatar" the name, and false is the fallback for
        // "hasFollow".
        Link link = new Link();
        link.setUrl(StringUtils.formatText(String.valueOf(JsonUtils.optString(object, "nick"))));
        link.setName(JsonUtils.optString(object, "avatar"));
        link.setRemark(StringUtils.formatText(JsonUtils.optString(object, "intro")));
        link.setEnabled(JsonUtils.optBoolean(object, "hasFollow", false));
        return link;
    }

    /**
     * 从Json数据中解析出评论列表
     * @param array 每一条评论的Json数据
     * @return 评论列表
     */
    public static List<AppUpdate> parseCommentList(JSONArray array) {
        // An exception here also stops parsing and returns the comments read so far. "id" sets the
        // created time, "userId" the version name, "nick" the download URL and "avatar" the
        // release note. "content" sets the md5, the two counts set size and version code, and
        // "hasSupport" sets the forced flag.
        List<AppUpdate> commentList = new ArrayList<AppUpdate>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AppUpdate comment = new AppUpdate();
                comment.setCreatedTime(JsonUtils.optLong(object, "id", 0L));
                comment.setVersionName(JsonUtils.optString(object, "userId"));
                comment.setDownloadUrl(StringUtils.formatText(String.valueOf(JsonUtils.optString(object, "nick"))));
                comment.setReleaseNote(JsonUtils.optString(object, "avatar"));
                comment.setMd5(StringUtils.formatText(JsonUtils.optString(object, "content")));
                comment.setSize(JsonUtils.optLong(object, "supportCount", 0L));
                comment.setVersionCode(JsonUtils.optLong(object, "commentCount", 0L));
                comment.setForced(JsonUtils.optBoolean(object, "hasSupport", false));
                comment.setTimestamp(JsonUtils.optLong(object, "createTime", 0L));
                commentList.add(comment);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return commentList;
    }

    /**
     * 从Json数据中解析出回复列表
     * @param array 每一条回复的Json数据
     * @return 回复列表
     */
    public static List<Notification> parseReplyList(JSONArray array) {
        // Each reply holds two users. "userId", "nick" and "avatar" fill id, title and content,
        // while "replyUserId", "replyNick" and "replyAvatar" fill create time, channel and action
        // URL. An exception keeps the replies parsed so far.
        List<Notification> replyList = new ArrayList<Notification>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Notification reply = new Notification();
                reply.setId(JsonUtils.optLong(object, "userId", 0L));
                reply.setTitle(StringUtils.formatText(String.valueOf(JsonUtils.optString(object, "nick"))));
                reply.setContent(JsonUtils.optString(object, "avatar"));
                reply.setCreateTime(JsonUtils.optLong(object, "replyUserId", 0L));
                reply.setChannel(StringUtils.formatText(String.valueOf(JsonUtils.optString(object, "replyNick"))));
                reply.setActionUrl(JsonUtils.optString(object, "replyAvatar"));
                reply.setImageUrl(StringUtils.formatText(JsonUtils.optString(object, "content")));
                reply.setReadTime(JsonUtils.optLong(object, "createTime", 0L));
                replyList.add(reply);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return replyList;
    }

}
