/*
 * Stand-in for the host's message dialogs. The questions answer with the index of the button
 * pressed (0 for Yes), or -1 when the dialog is closed without one.
 */
package com.dravera.ie.pascal.common.presentaion.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class PilzMessageDialog extends MessageDialog {

	public PilzMessageDialog(Shell parentShell, String title, String message, int imageType, String... buttonLabels) {
		super(parentShell, title, null, message, imageType, 0, buttonLabels);
	}

	public static void openPilzErrorDialog(Shell parent, String title, String message) {
		new PilzMessageDialog(parent, title, message, ERROR, IDialogConstants.OK_LABEL).open();
	}

	/** Yes (0) or No (1). */
	public static int openPilzWarningDialog(Shell parent, String title, String message) {
		return new PilzMessageDialog(parent, title, message, WARNING, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL).open();
	}

	/** Yes (0) or No (1). */
	public static int openPilzYesNoQuestionDialog(Shell parent, String title, String message) {
		return new PilzMessageDialog(parent, title, message, QUESTION, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL).open();
	}

	/** Yes (0), No (1) or Cancel (2). */
	public static int openPilzQuestionDialog(Shell parent, String title, String message) {
		return new PilzMessageDialog(parent, title, message, QUESTION, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
				IDialogConstants.CANCEL_LABEL).open();
	}
}
