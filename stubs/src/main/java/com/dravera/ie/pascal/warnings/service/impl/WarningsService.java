/*
 * Stand-in for the host's warnings service (OSGi service): keeps the macro warnings it is handed
 * and logs each new list.
 */
package com.dravera.ie.pascal.warnings.service.impl;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.warnings.service.IWarningsService;
import com.dravera.ie.pascal.warnings.service.Warning;

import java.util.ArrayList;
import java.util.List;

public class WarningsService implements IWarningsService {
	private final List<Warning> macroWarnings = new ArrayList<Warning>();

	public synchronized void updateMacroWarnings(List<?> warnings) {
		macroWarnings.clear();
		for (Object warning : warnings) {
			macroWarnings.add((Warning) warning);
			ApplicationLogger.getLogger(WarningsService.class).logDebug("Macro warning of " + warning);
		}
	}

	public synchronized List<Warning> getMacroWarnings() {
		return new ArrayList<Warning>(macroWarnings);
	}
}
