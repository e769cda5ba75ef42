/*
 * Stand-in for the host's warnings service: one warning and the element it is about.
 */
package com.dravera.ie.pascal.warnings.service;

public class Warning {
	private final String message;
	private final String source;

	public Warning(String message, String source) {
		this.message = message;
		this.source = source;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return source + ": " + message;
	}
}
