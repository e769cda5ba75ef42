/*
 * Stand-in for the host's library service (OSGi service): the device libraries of this machine.
 */
package com.dravera.ie.pascal.library.service;

import com.dravera.ie.pascal.library.eventlistener.ILibraryEventListener;
import com.dravera.ie.pascal.library.exception.LibraryException;

public interface ILibraryService {
	/** The element of that type and identifier in the library named so, or null when there is none. */
	Object getLibraryElement(String manufacturerName, String libraryName, String libraryVersion, ElementType elementType,
			String identifier) throws LibraryException;

	void subscribeToLibraryEvents(ILibraryEventListener listener);

	void unsubscribeFromLibraryEvents(ILibraryEventListener listener);
}
