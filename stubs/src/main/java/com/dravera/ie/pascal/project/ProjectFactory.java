/*
 * Stand-in for the host's project model factory (EMF).
 */
package com.dravera.ie.pascal.project;

import org.eclipse.emf.ecore.EFactory;

public interface ProjectFactory extends EFactory {
	ProjectFactory eINSTANCE = (ProjectFactory) ProjectPackage.eINSTANCE.getEFactoryInstance();

	/** An empty SRF of the given project standard ("PL" or "SIL"). */
	SRFType createSRFType(String projectStandard);
}
