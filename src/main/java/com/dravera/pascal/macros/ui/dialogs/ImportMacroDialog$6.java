package com.dravera.pascal.macros.ui.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ImportMacroDialog$6 implements ModifyListener {
	final ImportMacroDialog dialog;

	ImportMacroDialog$6(ImportMacroDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Every edit, each typed character included, re-imports the file through validatePage.
	 */
	public void modifyText(ModifyEvent e) {
		dialog.validatePage();
	}
}
