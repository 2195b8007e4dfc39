/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex text. A password string becomes a 16-byte AES key by hashing it with
 * SHA-256 and keeping the first 16 bytes, so the same password always derives the same key.
 * encrypt chains key derivation, aesEncrypt and toHex, and decrypt runs fromHex, key derivation
 * and aesDecrypt in reverse order. Failures in either direction are printed and return null.
 */
package com.netease.bolo.android.common.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密算法
 */
public class CryptoUtils {
	/**
	 * 现在的加密算法是aes128
	 */
    public static String encrypt(String key, String rawData) {
		String ret = null;
		try {
			// getBytes uses the platform default charset for both the key and the data, and
			// decrypt's new String relies on the same charset to restore the text.
			byte[] encrypted = aesEncrypt(
					generateAesKey(key.getBytes()), rawData.getBytes());
			if (encrypted != null) {
				// Each ciphertext byte becomes two hex characters: 5 input bytes pad to one
				// 16-byte block and give 32 characters.
				ret = toHex(encrypted);
            }
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * 二进制转字符
	 * @param buf
	 * @return
	 */
	public static String toHex(byte[] buf) {
		// A null array gives an empty string, not null.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i =0 , l = buf.length; i < l; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString(); 
	}
	
	/**
	 * 将字节的高4位和低4位分别映射为十六进制字符
	 * @param sb
	 * @param b
	 */
	private static void appendHexByte(StringBuffer sb, byte b) {
		// Masking after the shift keeps negative bytes in range: byte -1 (0xFF) shifts to -1,
		// masks to 15, and the low nibble is also 15, so it appends "FF".
		sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append(
		"0123456789ABCDEF".charAt(b & 0x0f));
	}

	/**
	 * 将hex字符串转换成byte值
	 * 此处逻辑与toHex逻辑相反
	 *
	 * @param hexString
	 * @return
	 */
	public static byte[] fromHex(String hexString) {
		// Two characters make one byte. An odd trailing character is dropped because length / 2
		// rounds down, and non-hex characters throw NumberFormatException.
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0, l = result.length; i < l; i++) {
			// Integer.valueOf parses "FF" as 255, and byteValue narrows that to -1, which undoes
			// appendHexByte.
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		}
		return result;
	}

	private static byte[] aesEncrypt(byte[] key, byte[] clear)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV length follows the cipher block size. aesDecrypt builds its IV the same way, so
		// the two methods must change together.
		byte[] iv = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
		return cipher.doFinal(clear);
	}

	public static String decrypt(String key, String encrypted) {
        String ret;
		try {
			// Bad hex, a wrong key and a padding mismatch all throw inside this block, and every
			// one of them ends in a null result.
			byte[] encryptedBytes = fromHex(encrypted);
			byte[] aesKey = generateAesKey(key.getBytes());
			byte[] clearBytes = aesDecrypt(aesKey, encryptedBytes);
			ret= new String(clearBytes);
		} catch (Exception e) {
            ret= null;
            e.printStackTrace();
		}
        return ret;
	}

	/**
	 * Cutting the SHA-256 digest to 16 bytes gives the AES-128 key length that SecretKeySpec
	 * receives.
	 */
	private static byte[] generateAesKey(byte[] password)
			throws NoSuchAlgorithmException {
		// 由password的SHA-256摘要取128位，同一password生成相同的密钥
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password), 16);
	}

	private static byte[] aesDecrypt(byte[] key, byte[] encrypted)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] iv = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
		return cipher.doFinal(encrypted);
	}
}
