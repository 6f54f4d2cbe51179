/*
 * Checks that JSEncoding.decode undoes encode for text mixing Chinese, spaces and ASCII, that one
 * letter encodes to two characters, and how decode treats characters outside its alphabet.
 */
package com.cyvoria.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSEncodingTest {

	@Test
	public void encodesOverItsAlphabetAndDecodesBack() {
		assertEquals("2A", JSEncoding.encode("A"));
		assertEquals("等级 Lv.9", JSEncoding.decode(JSEncoding.encode("等级 Lv.9")));
	}

	@Test
	public void aCharacterOutsideTheAlphabetDecodesToASpace() {
		assertEquals("A A", JSEncoding.decode("2AZZ2A"));
		assertEquals("2A2", JSEncoding.decode("2A2"));
	}
}
