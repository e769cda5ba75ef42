/*
 * Stand-in for the host's project model: a safety function and its parts (SRPs).
 */
package com.dravera.ie.pascal.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SRFType extends EObject {
	String getName();

	/** "PL" or "SIL". */
	String getProjectStandard();

	EList<SRPType> getSRP();
}
