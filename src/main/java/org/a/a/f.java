/*
 * Converts between JSON text and Java values: a(Reader) and a(String) hand input to org.a.a.a.c
 * and return what it gives back, while the writing methods turn a value into JSON, either as a
 * returned string or streamed to a Writer. b and d call back into these methods for each element
 * and value, so nested maps and lists recurse through them.
 */
package org.a.a;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public class f {
	/**
	 * Any exception ends in null, not only malformed input; b(Reader) makes the same call without
	 * catching.
	 */
	public static Object a(Reader reader) {
		Object obj = null;
		try {
			obj = new org.a.a.a.c().b(reader);
		} catch(Exception exception) {
			// malformed input yields null
		}
		return obj;
	}

	public static Object a(String s) {
		return a(new StringReader(s));
	}

	/**
	 * Check order matters. Strings are quoted and escaped, and infinite or NaN doubles and floats
	 * become null because JSON has no such numbers. Other numbers and booleans use toString,
	 * objects implementing c supply their own a() text, Map and List go to d and b, and anything
	 * else uses toString unquoted. A b or d is caught by the c check before the Map and List
	 * checks.
	 */
	public static String a(Object obj) {
		if(obj == null)
			return "null";
		if(obj instanceof String)
			return (new StringBuffer()).append("\"").append(c((String) obj)).append("\"").toString();
		if(obj instanceof Double) {
			if(((Double) obj).isInfinite() || ((Double) obj).isNaN())
				return "null";
			else
				return obj.toString();
		}
		if(obj instanceof Float) {
			if(((Float) obj).isInfinite() || ((Float) obj).isNaN())
				return "null";
			else
				return obj.toString();
		}
		if(obj instanceof Number)
			return obj.toString();
		if(obj instanceof Boolean)
			return obj.toString();
		if(obj instanceof c)
			return ((c) obj).a();
		if(obj instanceof Map)
			return d.a((Map) obj);
		if(obj instanceof List)
			return b.a((List) obj);
		else
			return obj.toString();
	}

	/**
	 * Same order as the string version, except that e is checked before c, so an object that can
	 * stream itself writes straight to the writer instead of first building a string.
	 */
	public static void a(Object obj, Writer writer) throws IOException {
		if(obj == null) {
			writer.write("null");
			return;
		}
		if(obj instanceof String) {
			writer.write('"');
			writer.write(c((String) obj));
			writer.write('"');
			return;
		}
		if(obj instanceof Double) {
			if(((Double) obj).isInfinite() || ((Double) obj).isNaN())
				writer.write("null");
			else
				writer.write(obj.toString());
			return;
		}
		if(obj instanceof Float) {
			if(((Float) obj).isInfinite() || ((Float) obj).isNaN())
				writer.write("null");
			else
				writer.write(obj.toString());
			return;
		}
		if(obj instanceof Number) {
			writer.write(obj.toString());
			return;
		}
		if(obj instanceof Boolean) {
			writer.write(obj.toString());
			return;
		}
		if(obj instanceof e) {
			((e) obj).a(writer);
			return;
		}
		if(obj instanceof c) {
			writer.write(((c) obj).a());
			return;
		}
		if(obj instanceof Map) {
			d.a((Map) obj, writer);
			return;
		}
		if(obj instanceof List) {
			b.a((List) obj, writer);
			return;
		} else {
			writer.write(obj.toString());
			return;
		}
	}

	static void a(String s, StringBuffer stringbuffer) {
		for(int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch(ch) {
				case 34: // '"'
					stringbuffer.append("\\\"");
					break;

				case 92: // '\\'
					stringbuffer.append("\\\\");
					break;

				case 47: // '/'
					stringbuffer.append("\\/");
					break;

				case 8: // '\b'
					stringbuffer.append("\\b");
					break;

				case 9: // '\t'
					stringbuffer.append("\\t");
					break;

				case 10: // '\n'
					stringbuffer.append("\\n");
					break;

				case 12: // '\f'
					stringbuffer.append("\\f");
					break;

				case 13: // '\r'
					stringbuffer.append("\\r");
					break;

				default:
					if(ch >= 0 && ch <= '\037' || ch >= '\177' && ch <= '\237' || ch >= '\u2000' && ch <= '\u20FF') {
						String s1 = Integer.toHexString(ch);
						stringbuffer.append("\\u");
						for(int j = 0; j < 4 - s1.length(); j++)
							stringbuffer.append('0');

						stringbuffer.append(s1.toUpperCase());
					} else {
						stringbuffer.append(ch);
					}
					break;
			}
		}

	}

	public static Object b(Reader reader) {
		return new org.a.a.a.c().b(reader);
	}

	public static Object b(String s) throws org.a.a.a.d {
		return new org.a.a.a.c().a(s);
	}

	/**
	 * A null input returns null rather than the text null.
	 */
	public static String c(String s) {
		if(s == null) {
			return null;
		} else {
			StringBuffer stringbuffer = new StringBuffer();
			a(s, stringbuffer);
			return stringbuffer.toString();
		}
	}
}
