/*
 * Wraps RSA encryption with PKCS#1 v1.5 padding and SHA-1 RSA signatures around keys given as
 * Base64 strings. toPublicKey and toPrivateKey parse the key again on every call; nothing is
 * cached. encrypt and decrypt throw on any failure, while sign and verify log it and return null
 * or false, so a verify that errors looks the same as a signature that does not match.
 */
package com.netease.loginapi.util;

import android.util.Base64;

import com.netease.loginapi.LogUtil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密与签名。公钥为 Base64 的 X.509 编码，私钥为 Base64 的 PKCS#8 编码；
 * 密文与签名均为 Base64
 */
public class RsaUtil {

	private static final String TAG = "RsaUtil";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	private static PublicKey toPublicKey(String publicKey) throws Exception {
		byte[] bytes = Base64.decode(publicKey, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
	}

	private static PrivateKey toPrivateKey(String privateKey) throws Exception {
		byte[] bytes = Base64.decode(privateKey, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
	}

	/**
	 * 用公钥加密
	 */
	public static String encrypt(byte[] data, String publicKey) throws Exception {
		// PKCS#1 padding takes 11 bytes, so one call encrypts at most the key size minus 11 bytes,
		// 245 bytes for a 2048-bit key; longer data throws, since nothing splits it into blocks.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
		// The ciphertext is as long as the modulus: 256 bytes, or 344 Base64 characters, for a
		// 2048-bit key.
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}

	/**
	 * 用私钥解密
	 */
	public static String decrypt(String content, String privateKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, toPrivateKey(privateKey));
		byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
		// The plain bytes are read as UTF-8, so decrypt fits only data that was UTF-8 text before
		// encryption.
		return new String(plain, CHARSET);
	}

	/**
	 * 用私钥签名，失败时返回 null
	 */
	public static String sign(String privateKey, String content) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(toPrivateKey(privateKey));
			signature.update(content.getBytes(CHARSET));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * 用公钥验证签名，签名不符或出错时返回 false
	 */
	public static boolean verify(String publicKey, String sign, String content) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(toPublicKey(publicKey));
			signature.update(content.getBytes(CHARSET));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
			return false;
		}
	}
}
