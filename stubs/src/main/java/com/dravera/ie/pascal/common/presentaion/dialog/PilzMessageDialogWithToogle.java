/*
 * Stand-in for the host's question with a "do not show again" toggle: a ticked toggle sets the
 * named boolean preference to false.
 */
package com.dravera.ie.pascal.common.presentaion.dialog;

import com.dravera.ie.pascal.common.PilzCommonPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

public class PilzMessageDialogWithToogle extends MessageDialogWithToggle {

	public PilzMessageDialogWithToogle(Shell parentShell, String title, String message, String toggleMessage) {
		super(parentShell, title, null, message, QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0,
				toggleMessage, false);
	}

	/** The dialog after it closed: its return code is IDialogConstants.YES_ID or NO_ID. */
	public static PilzMessageDialogWithToogle openPilzQuestionToggleDialog(Shell parent, String title, String message,
			String toggleMessage, String preferenceKey) {
		PilzMessageDialogWithToogle dialog = new PilzMessageDialogWithToogle(parent, title, message, toggleMessage);
		dialog.open();
		if (dialog.getToggleState())
			PilzCommonPlugin.getDefault().getPreferenceStore().setValue(preferenceKey, false);
		return dialog;
	}
}
