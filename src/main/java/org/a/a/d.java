/*
 * Map type that writes itself as a JSON object, in the same way as b: a(Map) builds the text,
 * a(Map, Writer) streams it, and toString and the instance methods delegate to them. Each key is
 * made a string with String.valueOf and escaped through f, so an Integer key 5 becomes "5", and
 * values are rendered by f. Entries come out in the HashMap's iteration order.
 */
package org.a.a;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class d extends HashMap implements Map, c, e {
	public d() {
	}

	public d(Map map) {
		super(map);
	}

	public static String a(String s) {
		return f.c(s);
	}

	public static String a(String key, Object value) {
		StringBuffer jsonString = new StringBuffer();
		a(key, value, jsonString);
		return jsonString.toString();
	}

	/**
	 * Appends one "key":value pair to the shared buffer; the returned string is the whole buffer
	 * so far, not only this pair.
	 */
	private static String a(String key, Object value, StringBuffer jsonString) {
		jsonString.append('"');
		// A null key is written as the quoted text "null", for example {"null":1}.
		if(key == null)
			jsonString.append("null");
		else
			f.a(key, jsonString);
		jsonString.append('"').append(':');
		jsonString.append(f.a(value));
		return jsonString.toString();
	}

	public static String a(Map map) {
		if(map == null)
			return "null";
		StringBuffer jsonString = new StringBuffer();
		int i = 1;
		Iterator iterator = map.entrySet().iterator();
		jsonString.append('{');
		while(iterator.hasNext()) {
			if(i != 0) {
				i = 0;
			} else {
				jsonString.append(',');
			}
			Entry entry = (Entry) iterator.next();
			a(String.valueOf(entry.getKey()), entry.getValue(), jsonString);
		}
		jsonString.append('}');
		return jsonString.toString();
	}

	public static void a(Map map, Writer writer) throws IOException {
		if(map == null) {
			writer.write("null");
			return;
		}
		int i = 1;
		Iterator iterator = map.entrySet().iterator();
		writer.write('{');
		while(iterator.hasNext()) {
			if(i != 0)
				i = 0;
			else
				writer.write(',');
			Entry entry = (Entry) iterator.next();
			writer.write('"');
			// The streaming path escapes keys with a(String), which is f.c, so both paths give the
			// same key text.
			writer.write(a(String.valueOf(entry.getKey())));
			writer.write('"');
			writer.write(':');
			f.a(entry.getValue(), writer);
		}
		writer.write('}');
	}

	@Override
	public void a(Writer writer) throws IOException {
		a(this, writer);
	}

	@Override
	public String a() {

		return a(this);
	}

	@Override
	public String toString() {
		return a();
	}

	private static final long serialVersionUID = -503443796854799292L;
}
