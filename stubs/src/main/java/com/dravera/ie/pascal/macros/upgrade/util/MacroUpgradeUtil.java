/*
 * Stand-in for the host's macro upgrade helpers. Libraries have been renamed after version 1.7.0:
 * a component whose library name the library service no longer holds takes the name of the
 * manufacturer's library of the same version that holds its device.
 */
package com.dravera.ie.pascal.macros.upgrade.util;

import com.dravera.ie.pascal.library.exception.LibraryException;
import com.dravera.ie.pascal.library.service.ElementType;
import com.dravera.ie.pascal.library.service.impl.LibraryService;
import com.dravera.ie.pascal.project.ProjComponentType;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.ecore.util.EcoreUtil;

public final class MacroUpgradeUtil {
	private MacroUpgradeUtil() {
	}

	public static void updateLibraryNameInMacro(Object macroData) {
		LibraryService libraries = LibraryService.getInstance();
		for (Iterator<Object> contents = EcoreUtil.getAllContents(Collections.singleton(macroData), false); contents.hasNext();) {
			Object element = contents.next();
			if (!(element instanceof ProjComponentType) || ((ProjComponentType) element).getDevice() == null)
				continue;
			ProjComponentType component = (ProjComponentType) element;
			String identifier = component.getDevice().getIdentifier();
			try {
				if (libraries.getLibraryElement(component.getDeviceManufacturerName(), component.getDeviceLibraryName(),
						component.getDeviceLibraryVersion(), ElementType.DEVICE, identifier) != null)
					continue;
			} catch (LibraryException e) {
				continue;
			}
			String name = libraries.findLibraryName(component.getDeviceManufacturerName(), component.getDeviceLibraryVersion(), identifier);
			if (name != null)
				component.setDeviceLibraryName(name);
		}
	}
}
