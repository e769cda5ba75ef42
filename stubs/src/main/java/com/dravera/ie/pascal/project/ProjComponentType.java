/*
 * Stand-in for the host's project model: the library device a component was taken from.
 */
package com.dravera.ie.pascal.project;

import com.dravera.ie.pascal.library.Device;
import com.dravera.ie.pascal.library.Language;

import org.eclipse.emf.ecore.EObject;

public interface ProjComponentType extends EObject {
	String getDeviceLibraryName();

	void setDeviceLibraryName(String value);

	String getDeviceLibraryVersion();

	String getDeviceManufacturerName();

	String getSelectedDeviceId();

	Language getLanguage();

	Device getDevice();
}
