package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.macros.MacroType;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides macros so that only folders can be picked as the import destination.
 */
class ImportMacroDialog$3 extends ViewerFilter {
	final ImportMacroDialog dialog;

	ImportMacroDialog$3(ImportMacroDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement,
			Object element) {
		// validatePage casts the selection to MacroFolder, so macros must never be selectable.
		if (element instanceof MacroType) {
			return false;
		}
		return true;
	}
}
