/*
 * Stand-in for the host's library service failure.
 */
package com.dravera.ie.pascal.library.exception;

public class LibraryException extends Exception {
	private static final long serialVersionUID = 1L;

	public LibraryException(String message) {
		super(message);
	}
}
