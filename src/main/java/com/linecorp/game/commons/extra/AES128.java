package com.linecorp.game.commons.extra;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;
import android.util.Base64;

/**
 * AES-128 for the values the modules keep in preferences and files.
 * The current scheme keys on the seed and the package name, so a value stays readable across
 * restarts and reinstalls; it is authenticated, so data made with another key fails to decrypt.
 * The earlier scheme, kept for reading old values, keys on a name (the preference or file name).
 */
public class AES128 {
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	public static String encrypt(Context context, int seed, String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, seedKey(context, seed), new GCMParameterSpec(TAG_BITS, iv));
		byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(Context context, int seed, String encrypted) throws Exception {
		byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, seedKey(context, seed), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	/** The earlier scheme: AES/ECB/PKCS5Padding keyed by generate16ByteKey(key), Base64 text. */
	public static String decrypt(String key, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(generate16ByteKey(key).getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	/** Repeats a short key, or cuts a long one, to 16 characters. */
	public static String generate16ByteKey(String key) {
		if (key.length() < 16) {
			StringBuilder rtn = new StringBuilder();
			for (int i = 0; i < (16 / key.length()); i++) {
				rtn.append(key);
			}
			rtn.append(key.subSequence(0, 16 % key.length()));
			return rtn.toString();
		}
		return key.substring(0, 16);
	}

	private static SecretKeySpec seedKey(Context context, int seed) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest((seed + ":" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
}
