/*
 * Signs requests and encodes bytes as hex. buildSignature draws a fresh random number, records it
 * and the timestamp in SessionManager, and digests the session token with them through
 * digestSkippingPrimeIndexes. That method drops the characters at the positions isPrime accepts
 * and hashes the rest with md5. desEncrypt and md5 return hex text made of lowercase digits.
 */
package com.netease.bolo.android.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.model.SessionManager;

public class CryptoUtil {
    /**
     * Lookup table for toHex, indexed by a 4-bit value from 0 to 15.
     */
    static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static final SecureRandom secureRandom = new SecureRandom();

    private static boolean isPrime(int number) {
        // Even numbers, including 0 and 2, return false; 1 returns true because its loop bound is
        // 1 and the loop never runs.
        if (number % 2 == 0)
            return false;

        for (int i = 3, end = (int) Math.sqrt(number); i <= end; i += 2) {
            if (number % i == 0)
                return false;
        }
        return true;
    }

    public static String buildSignature(String timestamp) {
        String random = String.valueOf(secureRandom.nextDouble());
        // Random and timestamp are stored before the token check, so they are replaced even when
        // the method then returns null.
        SessionManager.setRandom(random);
        SessionManager.setTimeStamp(timestamp);
        String token = SessionManager.getToken();

        if (TextUtils.isEmpty(token)) {
            return null;
        } else {
            return digestSkippingPrimeIndexes(token, timestamp, random);
        }
    }

    public static final String desEncrypt(String key, String value) {
        String result = null;
        try {
            // DESKeySpec takes the first 8 bytes of the key and throws for shorter keys; any
            // failure is logged and null is returned.
            DESKeySpec desKey = new DESKeySpec(key.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(value.getBytes("utf-8"));
            result = toHex(bytes);

        } catch (Exception e) {
            Logger.logErrorMessage("", e);
        }

        return result;
    }

    /*
     * 拼接 token、timestamp、random，跳过 isPrime 判定的位置后再计算MD5
     */
    public static String digestSkippingPrimeIndexes(String token,
                                                    String timeStamp, String random) {
        StringBuilder builder = new StringBuilder();
        String s = token + timeStamp + random;
        int size = s.length();
        // Example for a 10-character s: indices 1, 3, 5 and 7 are skipped, and 0, 2, 4, 6, 8 and 9
        // are kept, so 6 characters are hashed.
        for (int i = 0; i < size; i++) {
            if (isPrime(i)) {
                continue;
            }

            builder.append(s.charAt(i));
        }

        return md5(builder.toString());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign of a negative byte, and masking with 0x0f keeps only the
            // nibble: byte -1 gives 15 and 15, written as ff.
            result.append(hexDigits[(bytes[i] >> 4) & 0x0f]);
            result.append(hexDigits[bytes[i] & 0x0f]);
        }

        return result.toString();
    }
    
    public static String md5(String string) {  
        String md5 = "";  
        MessageDigest md;  
        try {  
            md = MessageDigest.getInstance("MD5");  
            // getBytes without a charset uses the platform default encoding.
            md.update(string.getBytes());   
            byte digest[] = md.digest();   
            int value;   
            StringBuffer buf = new StringBuffer("");   
            for (int offset = 0; offset < digest.length; offset++) {   
                value = digest[offset];   
                // Bytes are signed, so -1 becomes 255 here; values below 16 get a leading zero, so
                // 10 is written as 0a and each byte always takes two characters.
                if (value < 0)   
                    value += 256;   
                if (value < 16)   
                    buf.append("0");   
                buf.append(Integer.toHexString(value));   
            }   
            md5 = buf.toString();   
        } 
        catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        } 
        // Returns an empty string if MD5 is unavailable.
        return md5;
    }  

}
