/*
 * Stand-in for the host's warnings service (OSGi service).
 */
package com.dravera.ie.pascal.warnings.service;

import java.util.List;

public interface IWarningsService {
	/** Replaces the macro warnings with the given list of Warning. */
	void updateMacroWarnings(List<?> warnings);
}
