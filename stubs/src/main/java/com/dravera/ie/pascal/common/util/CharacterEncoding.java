/*
 * Stand-in for the host's character encodings.
 */
package com.dravera.ie.pascal.common.util;

public enum CharacterEncoding {
	UTF8("UTF-8");

	private final String encoding;

	CharacterEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}
}
