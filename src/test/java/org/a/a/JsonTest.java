/*
 * Feeds JSON text to f's a and b methods and checks the values read back through d and b. It also
 * writes d and b values to text and reads them again, covering numbers, string escapes, booleans,
 * null members, nested values, non-finite numbers and truncated input.
 */
package org.a.a;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class JsonTest {
	@Test
	public void parsesObjectsArraysAndScalars() {
		d obj = (d) f.a("{\"n\":12,\"x\":1.5,\"s\":\"a\\\"b\\u0041\\n\",\"t\":true,\"f\":false,\"z\":null,\"arr\":[1,{\"k\":\"v\"}]}");
		// Integers come back as Long, and numbers with a fraction as Double.
		assertEquals(Long.valueOf(12), obj.get("n"));
		assertEquals(Double.valueOf(1.5), obj.get("x"));
		assertEquals("a\"bA\n", obj.get("s"));
		assertEquals(Boolean.TRUE, obj.get("t"));
		assertEquals(Boolean.FALSE, obj.get("f"));
		// Key z is present with a null value, which containsKey tells apart from a missing key.
		assertTrue(obj.containsKey("z"));
		assertNull(obj.get("z"));
		b arr = (b) obj.get("arr");
		assertEquals(Long.valueOf(1), arr.get(0));
		assertEquals("v", ((d) arr.get(1)).get("k"));
		assertTrue(f.b(new StringReader("[]")) instanceof b);
	}

	@Test
	public void writesValuesBack() throws Exception {
		d obj = new d();
		obj.put("s", "q\"/\t");
		// NaN and infinity have no JSON form; after the round trip their keys are read back with
		// null values.
		obj.put("nan", Double.NaN);
		obj.put("inf", Float.POSITIVE_INFINITY);
		String text = obj.a();
		d back = (d) f.b(text);
		assertEquals("q\"/\t", back.get("s"));
		assertTrue(back.containsKey("nan"));
		assertNull(back.get("nan"));
		assertNull(back.get("inf"));
		// In the written text the quote and the slash are both backslash-escaped, and the tab
		// becomes \t.
		assertTrue(text.contains("q\\\"\\/\\t"));

		b arr = new b();
		arr.addAll(Arrays.asList(1L, "x", null, true));
		assertEquals("[1,\"x\",null,true]", arr.a());
		assertEquals("[1,\"x\",null,true]", f.a(arr));
		assertEquals("null", f.a((Object) null));
		assertEquals("\"\\u001F\"", f.a((Object) "\u001f"));
	}

	@Test
	public void malformedInput() {
		// For truncated input, f.a on an unfinished object gives null, whereas f.b on an
		// unfinished array throws org.a.a.a.d.
		assertNull(f.a("{\"a\":"));
		try {
			f.b("[1,");
			fail("no exception");
		} catch(org.a.a.a.d expected) {
		}
	}
}
