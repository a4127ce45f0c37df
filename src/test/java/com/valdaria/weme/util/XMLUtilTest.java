/*
 * Checks that xmlStringToMap flattens leaf elements at any depth into one map keyed by tag name,
 * that a parent element such as result gets no entry, and that malformed XML gives an empty map.
 */
package com.valdaria.weme.util;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLUtilTest {
	@Test
	public void flattensLeavesAtAnyDepth() {
		Map<String, String> map = XMLUtil.xmlStringToMap(
				"<data><result><resultcode>00</resultcode><message>success</message></result>"
				+ "<response><enc_id>abc</enc_id></response></data>");
		assertEquals("00", map.get("resultcode"));
		assertEquals("success", map.get("message"));
		assertEquals("abc", map.get("enc_id"));
		assertNull(map.get("result"));

		assertTrue(XMLUtil.xmlStringToMap("<broken>").isEmpty());
	}
}
