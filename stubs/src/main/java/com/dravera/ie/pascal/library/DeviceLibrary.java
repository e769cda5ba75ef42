/*
 * Stand-in for the host's device library model: the root of a library file.
 */
package com.dravera.ie.pascal.library;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DeviceLibrary extends EObject {
	String getName();

	String getVersion();

	Manufacturer getManufacturer();

	EList<Device> getDevices();
}
