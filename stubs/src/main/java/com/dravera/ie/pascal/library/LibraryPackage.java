/*
 * Stand-in for the host's device library model (EMF package): a manufacturer's library of devices
 * and the use cases each device supports.
 */
package com.dravera.ie.pascal.library;

import com.dravera.ie.pascal.library.impl.LibraryPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface LibraryPackage extends EPackage {
	String eNS_URI = "www.dravera.com/pascal/v1.6.0/library.xsd";

	LibraryPackage eINSTANCE = LibraryPackageImpl.init();

	EEnum getLanguage();

	EClass getDevice();

	EClass getUseCase();
}
