package com.dravera.pascal.macros.ui.dialogs;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * The depth and overwrite checks depend on the target folder, so each selection change
 * re-validates.
 */
class ImportMacroDialog$4 implements ISelectionChangedListener {
	final ImportMacroDialog dialog;

	ImportMacroDialog$4(ImportMacroDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		dialog.validatePage();
	}
}
