package com.cyvoria.sdk.model;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the UTF-8 bytes of a string as hex digits over the alphabet
 * "0A1B2C3D4E5F6789", and decodes such text back; characters outside the
 * alphabet decode to a space.
 */
public final class JSEncoding{
	
	public static String encode(String text) {
		try {
			final char[] alphabet = "0A1B2C3D4E5F6789".toCharArray();
			StringBuffer buf = new StringBuffer();
			byte[] bytes = text.getBytes("utf-8");
			
			for (byte value : bytes) {
				// The byte is masked before the shift so its sign does not extend. 'A' (0x41)
				// gives alphabet[4] then alphabet[1], i.e. "2A".
				int nibble = (value & 0xF0) >> 4;
				buf.append(alphabet[nibble]);
				nibble = value & 0xF;
				buf.append(alphabet[nibble]);
			}
			text = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	public static String decode(String text) {
		try {
			final char[] alphabet = "0A1B2C3D4E5F6789".toCharArray();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = text.length();
			// Each output byte reads two characters. With odd-length input the last charAt throws,
			// and the input comes back unchanged.
			for (int i=0; i<len; i+=2) {
				char highChar = text.charAt(i);
				char lowChar = text.charAt(i + 1);
				int high = String.valueOf(alphabet).indexOf(highChar);
				int low = String.valueOf(alphabet).indexOf(lowChar);
				if (high == -1 || low == -1) {
					baos.write(new byte[]{(byte)32});
				} else {
					baos.write(new byte[]{(byte)((high << 4) | low)});
				}
			}
			// Bytes that do not form valid UTF-8 are replaced during decoding.
			text = new String(baos.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	
}
