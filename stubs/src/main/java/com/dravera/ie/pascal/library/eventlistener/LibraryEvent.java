/*
 * Stand-in for the host's library service events.
 */
package com.dravera.ie.pascal.library.eventlistener;

public class LibraryEvent {
	public enum Type {
		LIBRARY_LOADED, Import, Upgrade, UPDATE
	}

	private final Type type;

	public LibraryEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
