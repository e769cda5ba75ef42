/*
 * Stand-in for the host's title area dialog: a title, a message, the subclass's area and OK/Cancel,
 * with OK enabled while the page is complete.
 */
package com.dravera.ie.pascal.common.presentaion.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class PilzTitleAreaDialog extends TitleAreaDialog {
	private final String title;
	private final String message;
	private Image image;

	protected PilzTitleAreaDialog(Shell parentShell, String title, String message) {
		super(parentShell);
		this.title = title;
		this.message = message;
	}

	protected abstract Control createPilzDialogArea(Composite parent);

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/** The title and the default message come first, so the page's own checks can replace the message. */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(title);
		setMessage(message);
		createPilzDialogArea(area);
		return area;
	}

	public void setPageComplete(boolean complete) {
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
			ok.setEnabled(complete);
	}

	public void setDialogImageDescriptor(ImageDescriptor descriptor) {
		if (descriptor != null) {
			image = descriptor.createImage();
			setTitleImage(image);
		}
	}

	@Override
	public boolean close() {
		if (image != null)
			image.dispose();
		return super.close();
	}
}
