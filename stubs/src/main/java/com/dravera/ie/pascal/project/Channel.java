/*
 * Stand-in for the host's project model: a channel of a PL part.
 */
package com.dravera.ie.pascal.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Channel extends EObject {
	EList<ConfiguredComponentType> getConfiguredComponent();
}
