/*
 * Stand-in for the host's device library model: a device and the use cases it supports.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.ecore.EObject;

public interface Device extends EObject {
	String getIdentifier();

	UseCases getUseCases();
}
