/*
 * Stand-in for the host's macro model adapter factory (EMF): one create...Adapter method per class.
 */
package com.dravera.ie.pascal.macros.util;

import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class MacroAdapterFactory extends AdapterFactoryImpl {

	@Override
	public boolean isFactoryForType(Object object) {
		return object == MacroPackage.eINSTANCE
				|| (object instanceof EObject && ((EObject) object).eClass().getEPackage() == MacroPackage.eINSTANCE);
	}

	@Override
	protected Adapter createAdapter(Notifier target) {
		if (target instanceof MacroRoot)
			return createMacroRootAdapter();
		if (target instanceof MacroFolder)
			return createMacroFolderAdapter();
		if (target instanceof MacroType)
			return createMacroTypeAdapter();
		return null;
	}

	public Adapter createMacroRootAdapter() {
		return null;
	}

	public Adapter createMacroFolderAdapter() {
		return null;
	}

	public Adapter createMacroTypeAdapter() {
		return null;
	}
}
