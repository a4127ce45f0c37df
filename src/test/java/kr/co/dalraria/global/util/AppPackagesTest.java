package kr.co.dalraria.global.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The string rules behind the engine's sub_string and replace_id_string commands. */
public class AppPackagesTest {

	@Test
	public void subStringClampsItsBoundsInsteadOfThrowing() {
		assertEquals("bcd", AppPackages.subString("abcdef", 1, 4));
		assertEquals("def", AppPackages.subString("abcdef", 3, 99));
		assertEquals("", AppPackages.subString("abcdef", 5, 2));
		assertEquals("ab", AppPackages.subString("abcdef", -3, 2));
	}

	@Test
	public void replaceIdStringDropsEmojiAndControlCharacters() {
		assertEquals("Kim \uD64D\uAE38\uB3D9_1", AppPackages.replaceIdString("Kim \uD83D\uDE00\uD64D\uAE38\uB3D9\n_1\u0007", ""));
	}
}
