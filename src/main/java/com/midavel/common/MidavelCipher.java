/*
 * Encrypts and decrypts strings with AES in CBC mode under one fixed key. encrypt puts a random
 * 16-byte IV in front of the cipher text and Base64-encodes the whole without line breaks. decrypt
 * splits that IV back off the front and decrypts the rest, so it reads what encrypt writes.
 */
package com.midavel.common;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the settings file. The output is one line of Base64: a fresh IV, then the cipher text.
 */
public class MidavelCipher
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final SecretKeySpec KEY = new SecretKeySpec(
		"Midavel-Settings".getBytes(), "AES");
	private static final int IV_LENGTH = 16;

	public static String encrypt(final String plain)
			throws GeneralSecurityException
	{
		final byte[] iv = new byte[IV_LENGTH];
		// A new IV on every call means the same plain text gives different output each time.
		new SecureRandom().nextBytes(iv);

		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
		final byte[] body = cipher.doFinal(plain.getBytes());

		final byte[] out = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Throws on anything that encrypt did not write, such as plain JSON.
	 */
	public static String decrypt(final String encrypted)
			throws GeneralSecurityException
	{
		final byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		// At 16 bytes or fewer there is no cipher text after the IV, so the input is rejected
		// before the cipher sees it.
		if (in.length <= IV_LENGTH)
		{
			throw new GeneralSecurityException("Too short to be encrypted");
		}

		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, KEY,
			new IvParameterSpec(in, 0, IV_LENGTH));
		// The cipher text starts right after the IV. A wrong key or foreign bytes usually fail the
		// padding check, which makes doFinal throw.
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH));
	}
}
