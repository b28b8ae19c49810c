/*
 * Hashes text with MD5 three times in a row, each round hashing the previous round's 32-character
 * lowercase hex text rather than its raw bytes.
 */
package com.dordenor.scrm.utils;

import java.security.MessageDigest;

/**
 * 密码加密：三次MD5（小写32位十六进制，UTF-8）
 */
public class MD5 {

	public static String threeTimesMD5(String str) {
		return md5(md5(md5(str)));
	}

	private static String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
