/*
 * Stand-in for the host's device library model: the use cases of a device.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface UseCases extends EObject {
	EList<UseCase> getUseCase();
}
