package com.dravera.pascal.macros.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Tree shortcuts in the destination folder tree.
 */
class ImportMacroDialog$2 extends KeyAdapter {
	final ImportMacroDialog dialog;

	ImportMacroDialog$2(ImportMacroDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * Shift and '+' expands the whole tree, Shift and '-' collapses it.
	 */
	@Override
	public void keyReleased(KeyEvent e) {

		// SHIFT is tested as a bit, so other held modifiers do not stop the shortcut.
		if (e.character == '+' && (e.stateMask & SWT.SHIFT) != 0) {
			dialog.folderTreeViewer.expandAll();
		} else if (e.character == '-' && (e.stateMask & SWT.SHIFT) != 0) {
			dialog.folderTreeViewer.collapseAll();
		}
	}

}
