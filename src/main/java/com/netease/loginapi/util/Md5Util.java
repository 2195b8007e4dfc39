/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 hex characters,
 * two per byte, high nibble first.
 */
package com.netease.loginapi.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回 32 位小写十六进制串
 */
public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String md5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			char[] chars = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(chars);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
