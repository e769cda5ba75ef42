/*
 * Stand-in for the host's macro upgrade service (OSGi service).
 */
package com.dravera.ie.pascal.macros.upgrade.service;

import com.dravera.ie.pascal.macros.util.MacroVersions;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public interface IMacroUpgradeService {
	/** The version of a macro file; a file without one is of the first version. */
	MacroVersions getMacroVersion(URI macroFile) throws IOException;

	/** False only for a readable file of an older version. */
	boolean isLatestVersion(URI macroFile);

	/** The file's contents in the latest version, or null when it cannot be read. */
	EObject upgradeMacro(URI macroFile);
}
