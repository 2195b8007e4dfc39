/*
 * AES-CBC pair: encrypt draws a fresh random IV on every call and puts it in front of the
 * ciphertext, and decrypt reads the IV back from the first 16 decoded bytes, so both sides share
 * only the key string. generateKey produces such a key string.
 */
package com.netease.loginapi.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥为字符串，其 UTF-8 字节即 AES 密钥（16/24/32 字节）；
 * 密文为 Base64(随机 IV + AES/CBC/PKCS5Padding 密文)，不换行
 */
public class CipherUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String CHARSET = "UTF-8";
	private static final int IV_LENGTH = 16;
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 生成一个随机密钥：16 个随机字节的十六进制串（32 个字符，AES-256）
	 */
	public static String generateKey() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask removes sign extension: byte 0xA5 is -91, shifting right by 4 gives -6,
			// masking gives 10, so the pair written is a5.
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	public static String encrypt(String content, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"),
				new IvParameterSpec(iv));
		// PKCS5 padding always adds 1 to 16 bytes: a 3-byte content becomes one 16-byte block,
		// making 32 bytes with the IV and 44 Base64 characters; an empty content gives the same
		// sizes.
		byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String content, String key) throws Exception {
		byte[] data = Base64.decode(content, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Input that decodes to fewer than 16 bytes fails here in IvParameterSpec with
		// IllegalArgumentException; a wrong key usually fails later in doFinal with
		// BadPaddingException.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"),
				new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, CHARSET);
	}
}
