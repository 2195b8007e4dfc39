/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, and can URL-encode the input
 * first. md5 is md5WithEncoding with the encoding step turned off.
 */
package com.netease.bolo.android.common.util;

import com.netease.bolo.android.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * MD5 编码
     *
     * @param param String
     * @return String
     */
    public static String md5(String param) {
        return md5WithEncoding(param, null);
    }

    /**
     * paramEncoding不为null时，先将param按utf-8做URL编码，再计算md5值
     * @param param
     * @param paramEncoding
     * @return
     */
    public static String md5WithEncoding(String param, String paramEncoding) {
        String md5 = "";
        try {
            // Only whether paramEncoding is null matters. Any non-null value turns on UTF-8 URL
            // encoding, so "a b" is hashed as "a+b".
            if (paramEncoding != null) {
                try {
                    param = URLEncoder.encode(param, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.logException(e);
                }
            }

            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            algorithm.update(param.getBytes());
            byte[] messageDigest = algorithm.digest();
            StringBuffer md5StrBuff = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                int temp = messageDigest[i];
                // Adding 256 turns a signed byte into the range 0 to 255, so -1 becomes 255, which
                // prints as "ff".
                if (temp < 0) {
                    temp += 256;
                }
                // Values below 16 get a leading zero so that every byte takes two characters: 10
                // becomes "0a".
                if (temp < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(temp));
            }
            md5 = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns the empty string.
            Logger.logException(e);
        }
        return md5;
    }

}
