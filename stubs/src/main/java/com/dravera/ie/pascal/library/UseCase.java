/*
 * Stand-in for the host's device library model: a use case, named in each language.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.ecore.EObject;

public interface UseCase extends EObject {
	/** The id in the given language; the first id where none is written in it. */
	String getId(Language language);
}
