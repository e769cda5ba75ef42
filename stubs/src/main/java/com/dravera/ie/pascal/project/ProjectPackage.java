/*
 * Stand-in for the host's project model (EMF package): safety functions (SRF) with their parts
 * (SRP), channels and configured components.
 */
package com.dravera.ie.pascal.project;

import com.dravera.ie.pascal.project.impl.ProjectPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface ProjectPackage extends EPackage {
	String eNS_URI = "www.dravera.com/pascal/v1.6.0/project.xsd";

	ProjectPackage eINSTANCE = ProjectPackageImpl.init();

	EClass getSRFType();
}
