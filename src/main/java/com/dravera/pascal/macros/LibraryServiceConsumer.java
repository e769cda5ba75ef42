/*
 * Keeps the library service in a static field that bind sets and unbind clears, so static code can
 * fetch it; the getter yields null while none is bound.
 */
package com.dravera.pascal.macros;

import com.dravera.ie.pascal.library.service.ILibraryService;

public class LibraryServiceConsumer {

    private static ILibraryService libraryService;

    public synchronized void bindLibraryService(ILibraryService service) {
        LibraryServiceConsumer.libraryService = service;
    }

    public synchronized void unbindLibraryService(ILibraryService service) {
    	libraryService = null;
    }

    public static synchronized ILibraryService getLibraryService() {
        return libraryService;
    }
}
