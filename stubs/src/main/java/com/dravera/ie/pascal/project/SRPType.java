/*
 * Stand-in for the host's project model: a part of a safety function.
 */
package com.dravera.ie.pascal.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SRPType extends EObject {
	/** "PL" for an SRPTypePL, "SIL" for an SRPTypeSIL. */
	String getProjectStandard();

	/** The components of a SIL part; a PL part holds its components in its channels. */
	EList<ConfiguredComponentType> getConfiguredComponent();
}
