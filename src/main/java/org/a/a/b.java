/*
 * List type that writes itself as a JSON array. The static a(List) builds the text in a buffer,
 * and a(List, Writer) streams it. Both render each element through f and each null element as
 * null, and toString and the instance a methods delegate to them. A null list renders as the bare
 * word null.
 */
package org.a.a;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b extends ArrayList implements List, c, e {
	public b() {
	}

	public static String a(List list) {
		// i marks the first element: it starts at 1 and drops to 0 after the first pass, so commas
		// go only between elements, giving [1,2] rather than [,1,2].
		int i = 1;
		if(list == null)
			return "null";
		StringBuffer jsonString = new StringBuffer();
		Iterator iterator = list.iterator();
		jsonString.append('[');
		while(iterator.hasNext()) {
			if(i != 0) {
				i = 0;
			} else {
				jsonString.append(',');
			}
			Object obj = iterator.next();
			if(obj == null)
				jsonString.append("null");
			else
				jsonString.append(f.a(obj));
		}
		jsonString.append(']');
		return jsonString.toString();
	}

	@Override
	public String a() {
		return a(this);
	}

	@Override
	public String toString() {
		return a();
	}

	private static final long serialVersionUID = 3957988303675231981L;

	public static void a(List list, Writer writer) throws IOException {
		int i = 1;
		if(list == null) {
			writer.write("null");
			return;
		}
		Iterator iterator = list.iterator();
		writer.write('[');
		while(iterator.hasNext()) {
			if(i != 0)
				i = 0;
			else
				writer.write(',');
			Object obj = iterator.next();
			if(obj == null)
				writer.write("null");
			else
				f.a(obj, writer);
		}
		writer.write(']');
	}

	@Override
	public void a(Writer writer) throws IOException {
		a(this, writer);
	}
}
