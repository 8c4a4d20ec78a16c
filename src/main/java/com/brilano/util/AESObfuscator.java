/*
 * Builds one AES key per package and device id at construction and uses it to open Base64 text in
 * the format described below. Opening checks that the decrypted text begins with this package and
 * device header and returns what follows it, so data sealed for another device or package yields
 * null.
 */
package com.brilano.util;

import android.util.Base64;

import com.brilano.Log.MyLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens legacy saved data. Format: Base64 of AES/CBC/PKCS5Padding(UTF-8 of header + text), IV 16 zero
 * bytes, key PBKDF2WithHmacSHA1(packageName + deviceId, UTF-8 of SALT, 1000 rounds, 128 bits),
 * header packageName + "|" + deviceId + "|".
 */
public class AESObfuscator {
	private static final String TAG = "AESObfuscator";
	private static final String SALT = "AESObfuscator-1";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	
	private final SecretKey mKey;
	private final String mHeader;
	
	public AESObfuscator(String packageName, String deviceId) {
		mHeader = packageName + "|" + deviceId + "|";
		try {
			// Key derivation runs once here; a platform lacking PBKDF2WithHmacSHA1 makes the
			// constructor throw RuntimeException.
			PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), SALT.getBytes(UTF8), 1000, 128);
			byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			mKey = new SecretKeySpec(raw, "AES");
		} catch (Exception e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
	
	/** Returns null when src is not data sealed for this package and device. */
	public String unobfuscateToString(String src) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(new byte[16]));
			String text = new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)), UTF8);
			// Example: for package p and device d the header is p|d|, so the text p|d|42 yields
			// 42.
			if (text.startsWith(mHeader))
				return text.substring(mHeader.length());
			MyLog.e(TAG, "unobfuscate: header mismatch");
		} catch (Exception e) {
			MyLog.e(TAG, "unobfuscate failed: " + e);
		}
		return null;
	}
}
