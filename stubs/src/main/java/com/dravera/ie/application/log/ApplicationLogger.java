/*
 * Stand-in for the host's application logger: writes to the Eclipse log of the caller's bundle.
 */
package com.dravera.ie.application.log;

import org.eclipse.core.runtime.ILog;

public class ApplicationLogger {
	private final ILog log;

	private ApplicationLogger(Class<?> owner) {
		log = ILog.of(owner);
	}

	public static ApplicationLogger getLogger(Class<?> owner) {
		return new ApplicationLogger(owner);
	}

	public void logError(String message, Throwable exception) {
		log.error(message, exception);
	}

	public void logDebug(String message) {
		log.info(message);
	}
}
