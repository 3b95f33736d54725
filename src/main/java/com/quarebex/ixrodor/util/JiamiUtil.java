/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, turning UTF-8 text into
 * Base64 text and back. Both ciphers are built once from the key in the constructor.
 */
package com.quarebex.ixrodor.util;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the given 8-byte key; the cipher text is Base64 so it can be kept in the preferences.
 */
public class JiamiUtil {
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public JiamiUtil(String key) throws Exception {
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	public String encrypt(String strIn) throws Exception {
		// Padding rounds the input up to 8-byte blocks: 5 bytes become 8, which encode to 12
		// Base64 characters.
		return Base64.encodeBase64String(encryptCipher.doFinal(strIn.getBytes("UTF-8")));
	}

	public String decrypt(String strIn) throws Exception {
		return new String(decryptCipher.doFinal(Base64.decodeBase64(strIn)), "UTF-8");
	}
}
