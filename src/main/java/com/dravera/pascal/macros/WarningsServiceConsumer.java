/*
 * Keeps the warnings service in a static field for static callers; bind stores it and the getter
 * returns null until then.
 */
package com.dravera.pascal.macros;

import com.dravera.ie.pascal.warnings.service.IWarningsService;

public class WarningsServiceConsumer {

	private static IWarningsService warningsService;

	public synchronized void bindWarningsService(IWarningsService service) {
		WarningsServiceConsumer.warningsService = service;
	}

	/**
	 * Clears the field whatever service is passed in.
	 */
	public synchronized void unbindWarningsService(IWarningsService service) {
		warningsService = null;
	}

	public static synchronized IWarningsService getWarningsService() {
		return warningsService;
	}
}
