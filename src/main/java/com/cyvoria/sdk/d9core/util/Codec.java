/*
 * Encrypts or decrypts a slice of a byte array with AES in ECB mode with PKCS5 padding under one
 * fixed 16-byte key, and Base64-encodes or decodes a slice. A message goes out as encrypt then
 * encode and is read back as decode then decrypt, the order GameServerStub uses on both sides.
 */
package com.cyvoria.sdk.d9core.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire encoding of the SDK's requests and replies: AES with the protocol's fixed key, then Base64.
 */
public final class Codec {

	private static final byte[] KEY = "D9SdkWireCodec16".getBytes(StandardCharsets.US_ASCII);

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] aesEncrypt(byte[] data, int offset, int length) throws GeneralSecurityException {
		return aes(Cipher.ENCRYPT_MODE, data, offset, length);
	}

	public static byte[] aesDecrypt(byte[] data, int offset, int length) throws GeneralSecurityException {
		return aes(Cipher.DECRYPT_MODE, data, offset, length);
	}

	public static byte[] base64Encode(byte[] data, int offset, int length) {
		// java.util.Base64 works on whole arrays, so the slice is copied out first; the basic
		// encoder adds = padding and no line breaks.
		return Base64.getEncoder().encode(Arrays.copyOfRange(data, offset, offset + length));
	}

	public static byte[] base64Decode(byte[] data, int offset, int length) {
		// Text that is not valid Base64 throws IllegalArgumentException, which GameServerStub
		// turns into a 400 answer.
		return Base64.getDecoder().decode(Arrays.copyOfRange(data, offset, offset + length));
	}

	private static byte[] aes(int mode, byte[] data, int offset, int length) throws GeneralSecurityException {
		// A new Cipher each call, so concurrent calls share no cipher state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		// With padding, encryption always grows the data to the next multiple of 16: 5 bytes give
		// 16, and 16 bytes give 32. Decrypting bytes with bad padding or a length that is not a
		// multiple of 16 throws a GeneralSecurityException subclass.
		return cipher.doFinal(data, offset, length);
	}
}
