/*
 * Stand-in for the host's licensed command handler. There is no licence on this machine: a command
 * that needs one, or whose use count is used up, is refused with its message.
 */
package com.dravera.ie.pascal.license.handler;

import com.dravera.ie.pascal.common.PAScalDisplay;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.jface.dialogs.MessageDialog;

public abstract class LicenseCommandHandler extends AbstractHandler {

	public abstract boolean isLicenseCheckRequired();

	public abstract boolean isCountCheckRequired();

	public abstract boolean hasMaxCountReached();

	public abstract String getMessageToDisplay();

	public abstract boolean isErrorWindow();

	/** False, after telling the user why, when the command may not run. */
	protected boolean isValidToExecute() {
		if (!isLicenseCheckRequired() && !(isCountCheckRequired() && hasMaxCountReached()))
			return true;
		if (isErrorWindow())
			PilzMessageDialog.openPilzErrorDialog(PAScalDisplay.getDisplay().getActiveShell(), CommonMessages.Common_Safety_Calculator,
					getMessageToDisplay());
		else
			MessageDialog.openInformation(PAScalDisplay.getDisplay().getActiveShell(), CommonMessages.Common_Safety_Calculator,
					getMessageToDisplay());
		return false;
	}
}
