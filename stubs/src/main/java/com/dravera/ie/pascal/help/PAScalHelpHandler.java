/*
 * Stand-in for the host's context help: the host has no help system, so the help context asked
 * for is logged.
 */
package com.dravera.ie.pascal.help;

import com.dravera.ie.application.log.ApplicationLogger;

public class PAScalHelpHandler {
	private static final PAScalHelpHandler INSTANCE = new PAScalHelpHandler();

	public static PAScalHelpHandler getInstance() {
		return INSTANCE;
	}

	public void launchContextSensitiveHelp(String contextId) {
		ApplicationLogger.getLogger(PAScalHelpHandler.class).logDebug("Help asked for context " + contextId);
	}
}
