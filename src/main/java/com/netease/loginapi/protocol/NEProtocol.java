/*
 * Builds the request URLs for the login service: SDK init, account login, token check, token
 * removal and token update, share-login view, query and ticket exchange, and registration. Most
 * builders join endpoint fields and the device and location fields from buildCommonParams into one
 * plain query string. They encrypt it with CipherUtil and URL-encode it into an outer query whose
 * keys are kept in a LinkedHashMap. The server root comes from a system property, falling back to
 * REG_BASE_URL. State is shared through the static location set by setLocation and through
 * NEConfig's id, key and token. getUpdateTokenUrl writes those NEConfig values, and the token
 * builders read them, so getCheckMobTokenUrl returns null until id and key are set.
 */
package com.netease.loginapi.protocol;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.netease.loginapi.LogUtil;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.Md5Util;
import com.netease.loginapi.util.RsaUtil;
import com.netease.loginapi.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 拼接协议
 **/
public class NEProtocol {

    public static final int STATUS_200 = 200;
    public static final int STATUS_201 = 201;
    public static final int STATUS_202 = 202;
    public static final String REG_BASE_URL         = "https://login.example";
    public static final String REG_BASE_URL_SECONDARY   = "https://login.example";

    private static final String INIT_SDK_PATH               = "/services/initSdk";//初始化SDK
    private static final String INIT_MOB_APP_PATH           = "/services/initMobApp";
    private static final String SAFE_USER_LOGIN_PATH        = "/services/safeUserLoginForMob";//帐号密码登录
    private static final String CHECK_MOB_TOKEN_PATH        = "/services/checkMobToken";//验证token是否有效
    private static final String REMOVE_MOB_TOKEN_PATH       = "/services/safeRemoveMobToken";//移除token
    private static final String YD_LOGIN1_PATH              = "/interfaces/yd/login1.do";
    private static final String YD_LOGIN2_PATH              = "/interfaces/yd/login2.do";
    private static final String YD_PWD_LOGIN_PATH           = "/interfaces/yd/pwdlogin.do";
    private static final String YD_CHECK_TOKEN_PATH         = "/interfaces/yd/checkToken.do";
    private static final String MOB_CHECK_TOKEN_PATH        = "/interfaces/mob/checkToken.do";//验证token是否有效
    private static final String MOB_SET_PASS_PATH           = "/interfaces/mob/setMobPass.do";//设置帐号密码
    private static final String SHARE_LOGIN_UP_PATH         = "/interfaces/shareLogin/up.do";//更新设备信息
    private static final String SHARE_LOGIN_QUERY_PATH      = "/interfaces/shareLogin/queryLoginInfo.do";//查询登录结果
    private static final String SHARE_LOGIN_EXCHANGE_PATH   = "/interfaces/shareLogin/exchageToken.do";
    /**
     * Absolute URL, unlike the paths above; it is used only when the base-URL property is unset,
     * otherwise getShareLoginViewBaseUrl replaces it with base + "/sharelg/view.do".
     */
    private static final String SHARE_LOGIN_VIEW_URL        = "https://login.example/sharelg/view.do";

    private static final String REG_CLIENT_PATH             = "/reg/regClient.jsp";//注册

    private static final String ENCODING = "UTF-8";

    private static final String TAG = "NEProtocol";

    /**
     * Static and shared by every builder that calls buildCommonParams; it stays null until
     * setLocation is called, and while null the common params carry the literal text "null" for
     * both coordinates.
     */
    private static Location location;

    /**
     * 系统属性：协议服务器地址（如 http://127.0.0.1:8080），未设置时用 REG_BASE_URL
     */
    public static final String BASE_URL_PROPERTY = "netease.loginapi.baseUrl";

    static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, REG_BASE_URL);
    }

    /**
     * 设置了服务器地址时，分享登录页也在该服务器上
     */
    static String getShareLoginViewBaseUrl() {
        // Reads the property without a default so that null can tell "unset" apart from a
        // configured server.
        String base = System.getProperty(BASE_URL_PROPERTY);
        return base == null ? SHARE_LOGIN_VIEW_URL : base + "/sharelg/view.do";
    }

    /**
     * 拼接方案：初始化SDK
     */
    public static String getInitSdkUrl(Context context){
        String product = NEConfig.getProduct();//产品
        String deviceId = DeviceUtil.getUniqueId(context);//获取唯一标识
        // The single timestamp read goes into both the signed source and the ctt parameter, so the
        // two always carry the same value.
        Long ctt = System.currentTimeMillis();//获取当前时间戳

        // 生成pinfo，加密密钥内容
        String keyPrefix = StringUtil.randomString(4);
        // The fresh local key encrypts the params below, while keyInfo (a 4-character random
        // prefix plus that key) is RSA-encrypted with the server public key to form pinfo.
        String localkey = CipherUtil.generateKey();
        String keyInfo = keyPrefix + localkey;
        String pinfo = null;
        try {
            // Any RSA failure is logged and turns the whole result into null.
            pinfo = RsaUtil.encrypt(keyInfo.getBytes(), NEConfig.getURSServerPublicKey());
        } catch (Exception e) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e));
            return null;
        }
        // Strips every whitespace character, including line breaks, from the encoded text before
        // it is placed in a URL.
        pinfo = removeWhitespace(pinfo);

        //拼接sign
        StringBuilder params = new StringBuilder();//普通参数
        StringBuilder signSrc = new StringBuilder();
        // Fields are concatenated with no separators. For example, product "p", deviceId "d" and
        // ctt 1000 give "p1.2.2d1000"; "1.2.2" is the same literal later sent as version in the
        // share-login view.
        signSrc.append(product).append("1.2.2").append(deviceId).append(ctt);
        String sign = RsaUtil.sign(NEConfig.getURSClientPrivateKey(), signSrc.toString());
        sign = removeWhitespace(sign);
        String encodedSign = null;
        try {
            // The signature is URL-encoded here as part of the inner query, and the encrypted
            // inner query is URL-encoded again by urlEncode at the outer layer.
            encodedSign = URLEncoder.encode(sign, ENCODING);// 对RSA信息的签名进行UrlEncode
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e));
            return null;
        }
        //普通参数
        params.append("ctt=").append(ctt);
        // The inner query starts with "ctt=" without a leading "&". buildCommonParams output
        // begins with "&", so appending it keeps the query well formed.
        params.append("&sign=").append(encodedSign);
        //公参
        params.append(buildCommonParams(context));

        // Encrypt 使用本地密钥对初始化参数加密
        StringBuilder result = new StringBuilder(getBaseUrl());
        try {
            // Init params are encrypted with the freshly generated local key, not
            // NEConfig.getKey(), and that key reaches the server only inside pinfo.
            String encryptedParams = CipherUtil.encrypt(params.toString(), localkey);
            //拼接三个主要参数
            result.append(INIT_SDK_PATH).append("?");
            // LinkedHashMap keeps insertion order, and each key after the first carries its own
            // "&" separator, so the loop only appends key=value. The result reads like
            // "product=P&pinfo=...&params=...".
            Map<String, String> kv = new LinkedHashMap<>();
            kv.put("product", NEConfig.getProduct());
            kv.put("&pinfo", pinfo);
            kv.put("&params", encryptedParams);
            for (String k : kv.keySet()) {
                // URLEncoder.encode throws on a null value; here that is caught below and the
                // method returns null.
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
        } catch (Exception e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        }
        //返回
        return result.toString();
    }

    /**
     * 拼接方案：分享登录展示页
     */
    public static String getShareLoginViewUrl(Context context, int type) {
        StringBuilder params = new StringBuilder();
        // On any exception the stack trace is printed and whatever was appended so far is
        // returned, so unlike the other builders this one never returns null.
        StringBuilder result = new StringBuilder(getShareLoginViewBaseUrl() + "?");
        Map<String, String> kv = new LinkedHashMap<>();
        try {
            params.append("version=").append("1.2.2");
            params.append("&type=").append(type);
            kv.put("id", NEConfig.getId());
            // Uses the id and key already stored in NEConfig; only version and type are encrypted,
            // with no common params.
            kv.put("&params", CipherUtil.encrypt(params.toString(), NEConfig.getKey()));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 拼接方案：用票据换取token
     *
     * @param ticket: 票据
     */
    public static String getExchangeTokenUrl(Context context, String ticket) {


        String deviceId = DeviceUtil.getUniqueId(context);

        // sign
        StringBuilder sb = new StringBuilder();
        // The sign source is ticket followed by deviceId, URL-encoded before signing. The init
        // builder signs its raw source instead.
        sb.append(ticket);
        sb.append(deviceId);
        String encodedSignSrc = null;
        try {
            encodedSignSrc = URLEncoder.encode(sb.toString(), ENCODING);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e));
            return null;
        }

        // sign
        StringBuilder params = new StringBuilder();
        StringBuilder result = new StringBuilder(getBaseUrl() + SHARE_LOGIN_EXCHANGE_PATH + "?");
        Map<String, String> kv = new LinkedHashMap<>();
        try {
            // Signs, strips whitespace, then URL-encodes, in the same order as the init signature,
            // before the signature is embedded in the inner query.
            String sign = RsaUtil.sign(NEConfig.getURSClientPrivateKey(), encodedSignSrc);
            sign = removeWhitespace(sign);
            sign = URLEncoder.encode(sign, ENCODING);
            params.append("ticket=").append(ticket);
            params.append("&sign=").append(sign);
            params.append(buildCommonParams(context));
            kv.put("id", NEConfig.getId());
            kv.put("&params", CipherUtil.encrypt(params.toString(), NEConfig.getKey()));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }

        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        } catch (Exception e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        }
        return result.toString();
    }

    /**
     * 拼接方案：更新token
     */
    public static String getUpdateTokenUrl(Context context, String id, String key, String token) {
        String url = null;
        StringBuilder params = new StringBuilder();
        String deviceId = DeviceUtil.getUniqueId(context);//获取这台设备的标识符

        // Checked before any state is written, so an empty argument leaves NEConfig untouched.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key) || TextUtils.isEmpty(token)) {

            LogUtil.debug("updateToken", "id or key or token is empty");
            return null;
        }
        // These writes happen before encryption is tried, so NEConfig keeps the new id, key and
        // token even if this method later returns null. getCheckMobTokenUrl, getRemoveMobTokenUrl
        // and the other builders then read these values.
        NEConfig.setId(id);
        NEConfig.setKey(key);
        NEConfig.setToken(token);
        LogUtil.debug(TAG, "id: " + id);

        // Only device fields are sent here, not buildCommonParams, so no location, product or
        // network fields are included; deviceId fills both uniqueID and uniqueID_cf.
        params.append("pdtVersion=").append(DeviceUtil.getAppVersionName(context));
        params.append("&mac=").append(DeviceUtil.getWifiMacAddress(context));
        params.append("&deviceType=").append(DeviceUtil.getDeviceModelNoSpaces());
        params.append("&systemName=").append(DeviceUtil.getPlatform());
        params.append("&systemVersion=").append(DeviceUtil.getSdkVersion());
        params.append("&resolution=").append(DeviceUtil.getScreenSize(context));
        params.append("&uniqueID=").append(deviceId);
        params.append("&uniqueID_cf=").append(deviceId);

        // Token and timestamp travel in a second block, params2, encrypted separately with the
        // same key as params.
        StringBuilder params2 = new StringBuilder();
        long ctt = System.currentTimeMillis();// ctt:timestamp
        params2.append("token=").append(token);
        params2.append("&ctt=").append(ctt);

        StringBuilder result = new StringBuilder(getBaseUrl() + SHARE_LOGIN_UP_PATH + "?");
        Map<String, String> kv = new LinkedHashMap<>();
        try {
            kv.put("id", id);
            kv.put("&params", CipherUtil.encrypt(params.toString(), key));
            kv.put("&params2", CipherUtil.encrypt(params2.toString(), key));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
            // url is assigned only after every value has been encrypted and encoded; any failure
            // returns null.
            url = result.toString();
        } catch (Exception e) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e));
            return null;
        }

        return url;
    }

    /**
     * 拼接方案：帐号密码登录
     */
    public static String getSafeLoginUrl(Context context, String username, String password, boolean isMD5Pwd) {
        StringBuilder params = new StringBuilder();
        StringBuilder result = new StringBuilder(getBaseUrl() + SAFE_USER_LOGIN_PATH + "?");
        Map<String, String> kv = new LinkedHashMap<>();
        try {
            params.append("username=").append(username);//用户名
            //密码
            if (isMD5Pwd) {
                //如果是md5密码，则直接用传进的密码
                params.append("&password=").append(password);
                LogUtil.debug("safeUser","md5 pwd: " + isMD5Pwd);
            } else {
                //如果不是md5密码，用md5转下
                params.append("&password=").append(Md5Util.md5(password));
                LogUtil.debug("safeUser","isMD5: " + isMD5Pwd);
            }
            params.append(buildCommonParams(context));//拼接公参
            kv.put("id", NEConfig.getId());
            kv.put("&params", CipherUtil.encrypt(params.toString(), NEConfig.getKey()));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
        } catch (Exception e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        }
        String url =result.toString();
        return url;
    }

    /**
     * Removes all whitespace, including tabs and line breaks. For example, "ab\ncd" becomes
     * "abcd".
     */
    static String removeWhitespace(String str) {
        return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }

    /**
     * Stored for every later builder that adds common params; passing null makes them send "null"
     * coordinates again.
     */
    public static void setLocation(Location location) {
        NEProtocol.location = location;
        LogUtil.debug(TAG, "setLocation: " + NEProtocol.location);
    }

    /**
     * 初始化易登客户端
     */
    public static String getInitMobAppUrl(Context context) {
        // A null context returns null before any device lookup is made.
        if (context == null) {
            return null;
        }
        // Unlike the other service builders, this query is neither encrypted nor URL-encoded;
        // values are appended as returned by DeviceUtil.
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl()).append(INIT_MOB_APP_PATH);
        sb.append("?")
                .append("product=").append(NEConfig.getProduct());
        sb.append("&pdtVersion=").append(DeviceUtil.getAppVersionName(context));
        sb.append("&mac=").append(DeviceUtil.getWifiMacAddress(context));
        sb.append("&deviceType=").append(DeviceUtil.getDeviceModelNoSpaces());
        sb.append("&systemName=").append(DeviceUtil.getPlatform());
        sb.append("&systemVersion=").append(DeviceUtil.getSdkVersion());
        sb.append("&resolution=").append(DeviceUtil.getScreenSize(context));
        sb.append("&uniqueID=").append(DeviceUtil.getUniqueId(context));
        return sb.toString();
    }

    /**
     * UnsupportedEncodingException is passed to the callers, whose catch blocks turn it into a
     * null result.
     */
    private static String urlEncode(String src) throws UnsupportedEncodingException {
        return URLEncoder.encode(src, ENCODING);
    }

    /**
     * 拼接方案：验证token是否有效
     */
    public static String getCheckMobTokenUrl(Context context) {
        Map<String, String> kv = new LinkedHashMap<>();
        StringBuilder params = new StringBuilder();
        StringBuilder result = new StringBuilder(getBaseUrl());
        String id = NEConfig.getId();
        String key = NEConfig.getKey();
        // Only id and key are checked; the token is sent as NEConfig holds it.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            //id 和 key为空，则返回null
            return null;
        }

        try {
            params.append("token=").append(NEConfig.getToken());
            // userip appears only in this request, in addition to the common params.
            params.append("&userip=").append(DeviceUtil.getIpAddress(context));
            params.append(buildCommonParams(context));//拼接公参
            kv.put("id", id);
            kv.put("&params", CipherUtil.encrypt(params.toString(), key));
            // The path is appended only after encryption succeeds; on failure the method returns
            // null anyway, so the partial builder is discarded.
            result.append(CHECK_MOB_TOKEN_PATH).append("?");
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, LogUtil.stackTraceToString(e));
            return null;
        }
        return result.toString();
    }

    /**
     * 拼接方案：删除token
     */
    public static String getRemoveMobTokenUrl(Context context) {
        StringBuilder params = new StringBuilder();
        StringBuilder result = new StringBuilder(getBaseUrl() + REMOVE_MOB_TOKEN_PATH + "?");
        Map<String, String> kv = new LinkedHashMap<>();

        try {
            // Unlike getCheckMobTokenUrl, there is no empty check on id or key; NEConfig values
            // are used as they are.
            params.append("token=").append(NEConfig.getToken());
            params.append(buildCommonParams(context));//拼接公参
            kv.put("id", NEConfig.getId());//易登id
            kv.put("&params", CipherUtil.encrypt(params.toString(), NEConfig.getKey()));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }
        } catch (Exception e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        }
        return result.toString();
    }

    /**
     * 拼接方案：查询登录结果
     */
    public static String getQueryLoginInfoUrl(Context context) {
        String deviceId = DeviceUtil.getUniqueId(context);//获取设备唯一标识
        Long ctt = System.currentTimeMillis();//当前时间戳

        // sign
        StringBuilder sb = new StringBuilder();
        // The sign source is this constant prefix, deviceId and ctt concatenated, then URL-encoded
        // before RSA signing.
        sb.append("SIGN_SALT_PLACEHOLDER");
        sb.append(deviceId);
        sb.append(ctt);
        String encodedSignSrc = null;
        try {
            encodedSignSrc = URLEncoder.encode(sb.toString(), ENCODING);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e));
            return null;
        }

        // sign
        StringBuilder params = new StringBuilder();
        Map<String, String> kv = new LinkedHashMap<>();
        StringBuilder result = new StringBuilder(getBaseUrl() + SHARE_LOGIN_QUERY_PATH + "?");
        try {
            String sign = RsaUtil.sign(NEConfig.getURSClientPrivateKey(), encodedSignSrc);
            sign = removeWhitespace(sign);
            sign = URLEncoder.encode(sign, ENCODING);
            // The inner query begins with sign and no "&", and the common params that follow
            // supply their own separators.
            params.append("sign=").append(sign);
            params.append("&ctt=").append(ctt);
            params.append(buildCommonParams(context));//拼接公参
            kv.put("id", NEConfig.getId());
            kv.put("&params", CipherUtil.encrypt(params.toString(), NEConfig.getKey()));
            for (String k : kv.keySet()) {
                result.append(k).append("=").append(urlEncode(kv.get(k)));
            }

        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        } catch (Exception e1) {
            LogUtil.error(TAG, LogUtil.stackTraceToString(e1));
            return null;
        }
        return result.toString();
    }


    /**
     * 公共参数：经度、纬度、产品、产品版本、设备及系统信息  功能：协议中的公用参数
     */
    private static String buildCommonParams(Context context) {
        StringBuilder sb = new StringBuilder();
        // With a stored location the real coordinates are written. For example, longitude 120.5
        // gives "&longitude=120.5".
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            sb.append("&longitude=").append(longitude);//经度
            sb.append("&latitude=").append(latitude);//纬度
        } else {
            sb.append("&longitude=").append("null").append("&latitude=").append("null");
        }
        // Every field here starts with "&", so this string can only follow at least one leading
        // parameter. DeviceUtil.getUniqueId is called twice to fill uniqueID and uniqueID_cf.
        sb.append("&product=").append(NEConfig.getProduct());//产品
        sb.append("&pdtVersion=").append(DeviceUtil.getAppVersionName(context));//产品版本
        sb.append("&mac=").append(DeviceUtil.getWifiMacAddress(context));//无线网卡的MAC
        sb.append("&deviceType=").append(DeviceUtil.getDeviceModelNoSpaces());//设备名称
        sb.append("&systemName=").append(DeviceUtil.getPlatform());//操作系统名称
        sb.append("&systemVersion=").append(DeviceUtil.getSdkVersion());//操作系统版本号sdk
        sb.append("&resolution=").append(DeviceUtil.getScreenSize(context));
        sb.append("&uniqueID=").append(DeviceUtil.getUniqueId(context));
        sb.append("&uniqueID_cf=").append(DeviceUtil.getUniqueId(context));
        sb.append("&androidID=").append(DeviceUtil.getAndroidId(context));
        sb.append("&imei=").append(DeviceUtil.getDeviceId(context));
        sb.append("&carrier=").append(DeviceUtil.getNetworkOperator(context));
        sb.append("&network=").append(DeviceUtil.getNetworkType(context));
        return sb.toString();
    }


    /**
     * 注册协议
     */
    public static String getRegisterUrl(){
        // The registration URL carries no query parameters; it is just the current base URL plus
        // REG_CLIENT_PATH.
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl()).append(REG_CLIENT_PATH);
        return sb.toString();
    }

}
