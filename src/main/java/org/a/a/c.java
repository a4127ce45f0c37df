package org.a.a;

/**
 * An object that can give its own JSON text.
 */
public interface c {
	String a();
}
