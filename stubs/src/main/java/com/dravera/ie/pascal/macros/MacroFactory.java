/*
 * Stand-in for the host's macro model factory (EMF).
 */
package com.dravera.ie.pascal.macros;

import org.eclipse.emf.ecore.EFactory;

public interface MacroFactory extends EFactory {
	MacroFactory eINSTANCE = (MacroFactory) MacroPackage.eINSTANCE.getEFactoryInstance();

	MacroFolder createMacroFolder();

	MacroRoot createMacroRoot();

	MacroType createMacroType();
}
