/*
 * Stand-in for the host's macro model: a named folder of folders and macros.
 */
package com.dravera.ie.pascal.macros;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MacroFolder extends EObject {
	String getName();

	void setName(String value);

	EList<MacroFolder> getFolders();

	EList<MacroType> getMacros();

	void setFileVersion(String value);

	/** The first direct sub-folder of that name, or null. */
	MacroFolder getFolderByName(String name);

	/** The first macro of this folder with that name, or null. */
	MacroType getMacroByName(String name);

	EList<MacroFolder> getFoldersByName(String name);

	EList<MacroType> getMacrosByName(String name);
}
