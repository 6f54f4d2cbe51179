package com.cyvoria.sdk.model;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the UTF-8 bytes of a string as hex digits over the alphabet
 * "0A1B2C3D4E5F6789", and decodes such text back; characters outside the
 * alphabet decode to a space.
 */
public final class JSEncoding{
	
	public static String encode(String b1) {
		try {
			final char[] c = "0A1B2C3D4E5F6789".toCharArray();
			StringBuffer buf = new StringBuffer();
			byte[] b = b1.getBytes("utf-8");
			
			for (byte bb : b) {
				// The byte is masked before the shift so its sign does not extend. 'A' (0x41)
				// gives c[4] then c[1], i.e. "2A".
				int t = (bb & 0xF0) >> 4;
				buf.append(c[t]);
				t = bb & 0xF;
				buf.append(c[t]);
			}
			b1 = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b1;
	}
	
	public static String decode(String b1) {
		try {
			final char[] c = "0A1B2C3D4E5F6789".toCharArray();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = b1.length();
			// Each output byte reads two characters. With odd-length input the last charAt throws,
			// and the input comes back unchanged.
			for (int i=0; i<len; i+=2) {
				char aa = b1.charAt(i);
				char bb = b1.charAt(i + 1);
				int cc = String.valueOf(c).indexOf(aa);
				int dd = String.valueOf(c).indexOf(bb);
				if (cc == -1 || dd == -1) {
					baos.write(new byte[]{(byte)32});
				} else {
					baos.write(new byte[]{(byte)((cc << 4) | dd)});
				}
			}
			// Bytes that do not form valid UTF-8 are replaced during decoding.
			b1 = new String(baos.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b1;
	}
	
	
}
