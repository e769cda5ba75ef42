/*
 * Stand-in for the host's device library model: the maker of a library's devices.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.ecore.EObject;

public interface Manufacturer extends EObject {
	String getName();

	/** The language the library's texts are written in. */
	Language getLanguage();
}
