/*
 * Stand-in for the host's device library model: the languages of library texts.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.common.util.Enumerator;

public enum Language implements Enumerator {
	EN, DE;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
