/*
 * Stand-in for the host's library service listener.
 */
package com.dravera.ie.pascal.library.eventlistener;

public interface ILibraryEventListener {
	void handleLibraryEvent(LibraryEvent event);
}
