package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.help.PAScalHelpHandler;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;

/**
 * Opens the context help page for the macro import dialog.
 */
class ImportMacroDialog$1 implements HelpListener {
	final ImportMacroDialog dialog;

	ImportMacroDialog$1(ImportMacroDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void helpRequested(HelpEvent e) {
		PAScalHelpHandler.getInstance().launchContextSensitiveHelp( "DIA_IMPORT_MACROS" ); //$NON-NLS-1$
	}
}
