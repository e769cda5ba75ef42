/*
 * Stand-in for the host's question with a "do not show again" toggle: answered Yes with the toggle
 * ticked, it sets the named boolean preference to false.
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

	/** The dialog after it closed: its return code is IDialogConstants.YES_ID, NO_ID, or -1 when closed otherwise. */
	public static PilzMessageDialogWithToogle openPilzQuestionToggleDialog(Shell parent, String title, String message,
			String toggleMessage, String preferenceKey) {
		PilzMessageDialogWithToogle dialog = new PilzMessageDialogWithToogle(parent, title, message, toggleMessage);
		dialog.open();
		if (dialog.getToggleState() && dialog.getReturnCode() == IDialogConstants.YES_ID)
			PilzCommonPlugin.getDefault().getPreferenceStore().setValue(preferenceKey, false);
		return dialog;
	}
}
