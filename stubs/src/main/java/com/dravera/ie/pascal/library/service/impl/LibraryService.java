/*
 * Stand-in for the host's library service (OSGi service): reads the device libraries, the
 * "*.library" files of the libraries folder, when it starts and when asked to load, then tells
 * its subscribers.
 */
package com.dravera.ie.pascal.library.service.impl;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.common.util.PAScalCommonUtil;
import com.dravera.ie.pascal.library.Device;
import com.dravera.ie.pascal.library.DeviceLibrary;
import com.dravera.ie.pascal.library.LibraryPackage;
import com.dravera.ie.pascal.library.eventlistener.ILibraryEventListener;
import com.dravera.ie.pascal.library.eventlistener.LibraryEvent;
import com.dravera.ie.pascal.library.exception.LibraryException;
import com.dravera.ie.pascal.library.service.ElementType;
import com.dravera.ie.pascal.library.service.ILibraryService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class LibraryService implements ILibraryService {
	private static LibraryService instance;

	private final List<DeviceLibrary> libraries = new CopyOnWriteArrayList<DeviceLibrary>();
	private final List<ILibraryEventListener> listeners = new CopyOnWriteArrayList<ILibraryEventListener>();

	/** The running service, or null before it starts. */
	public static LibraryService getInstance() {
		return instance;
	}

	public void activate() {
		instance = this;
		loadLibraries();
	}

	/** Reads the library files again and sends LIBRARY_LOADED. */
	public void loadLibraries() {
		LibraryPackage.eINSTANCE.getNsURI();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("library", new XMIResourceFactoryImpl());
		libraries.clear();
		File[] files = new File(PAScalCommonUtil.getLibrariesPath()).listFiles((dir, name) -> name.endsWith(".library"));
		for (File file : files == null ? new File[0] : files) {
			try {
				libraries.add((DeviceLibrary) resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true).getContents().get(0));
			} catch (RuntimeException e) {
				ApplicationLogger.getLogger(LibraryService.class).logError("Cannot read library " + file, e);
			}
		}
		LibraryEvent event = new LibraryEvent(LibraryEvent.Type.LIBRARY_LOADED);
		for (ILibraryEventListener listener : listeners)
			listener.handleLibraryEvent(event);
	}

	public Object getLibraryElement(String manufacturerName, String libraryName, String libraryVersion, ElementType elementType,
			String identifier) throws LibraryException {
		if (elementType != ElementType.DEVICE)
			throw new LibraryException("Unknown element type " + elementType);
		for (DeviceLibrary library : libraries)
			if (library.getName().equals(libraryName) && library.getVersion().equals(libraryVersion)
					&& library.getManufacturer().getName().equals(manufacturerName))
				return findDevice(library, identifier);
		return null;
	}

	/** The name of the manufacturer's library of that version which holds the device, or null. */
	public String findLibraryName(String manufacturerName, String libraryVersion, String identifier) {
		for (DeviceLibrary library : libraries)
			if (library.getVersion().equals(libraryVersion) && library.getManufacturer().getName().equals(manufacturerName)
					&& findDevice(library, identifier) != null)
				return library.getName();
		return null;
	}

	private static Device findDevice(DeviceLibrary library, String identifier) {
		for (Device device : library.getDevices())
			if (device.getIdentifier().equals(identifier))
				return device;
		return null;
	}

	public void subscribeToLibraryEvents(ILibraryEventListener listener) {
		listeners.add(listener);
	}

	public void unsubscribeFromLibraryEvents(ILibraryEventListener listener) {
		listeners.remove(listener);
	}
}
