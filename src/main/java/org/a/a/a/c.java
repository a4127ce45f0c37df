/*
 * Wraps json-simple's JSONParser with a factory so that parsed objects and arrays use this
 * library's container types. String input fails with the checked d, and reader input with an
 * unchecked exception.
 */
package org.a.a.a;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * JSON parser: objects come back as org.a.a.d, arrays as org.a.a.b, integers as Long and decimals as Double.
 */
public class c {
	private static final ContainerFactory CONTAINERS = new ContainerFactory() {
		@Override
		public Map createObjectContainer() {
			return new org.a.a.d();
		}

		@Override
		public List creatArrayContainer() {
			return new org.a.a.b();
		}
	};

	public Object a(String s) throws d {
		try {
			return new JSONParser().parse(s, CONTAINERS);
		} catch(ParseException e) {
			// This d is org.a.a.a.d from this package, not the map type org.a.a.d.
			throw new d(e.toString(), e);
		}
	}

	public Object b(Reader reader) {
		try {
			return new JSONParser().parse(reader, CONTAINERS);
		} catch(ParseException | IOException e) {
			throw new IllegalArgumentException(e.toString(), e);
		}
	}
}
