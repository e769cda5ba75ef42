package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.common.resources.CommonMessages;

import java.text.MessageFormat;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

class ImportMacroDialog$5 implements SelectionListener {
	final ImportMacroDialog dialog;

	ImportMacroDialog$5(ImportMacroDialog dialog, Composite parent) {
		this.dialog = dialog;
		this.composite = parent;
	}

	private final Composite composite;

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	public void widgetSelected(SelectionEvent e) {
		// Browse button: chooses a .macro file and puts its path in the path field.
		FileDialog fd = new FileDialog(composite.getShell());
		fd.setText(CommonMessages.ImportLibraryDialog_Browse_for_file);
		fd.setFilterExtensions(new String[] { "*.macro" }); //$NON-NLS-1$
		// Filter label is the macro label followed by " (macro)".
		String filterExtensions = new MessageFormat(CommonMessages.ImportMacroDialog_Macro + " ({0})") //$NON-NLS-1$
				.format(new Object[] { "macro" }); //$NON-NLS-1$
		fd.setFilterNames(new String[] { filterExtensions });

		// open() returns null on cancel. The field then keeps its text, but importFilePath is set
		// to null.
		dialog.importFilePath = fd.open();
		if (dialog.importFilePath != null) {
			// Setting the text fires the modify listener, which runs validatePage.
			dialog.macroPathText.setText(dialog.importFilePath);
		}
	}
}
