/*
 * Edits a macro's name, author and description in a two-column form inside a title-area dialog. It
 * works on an EMF deep copy of the macro, so the caller's object is left alone and the caller
 * reads the result from getMacro. Each edit to the three editable fields stamps a new modification
 * date on the copy and reruns validatePage. That check marks the page incomplete when the trimmed
 * name is blank or, if a folder was given, MacroManager rejects it. okPressed copies the widget
 * values into the copy before the dialog closes; the safety standard and the two dates are shown
 * read-only.
 */
package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.common.presentaion.dialog.PilzTitleAreaDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.help.PAScalHelpHandler;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.manager.MacroManager;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog with macro properties
 */
public class MacroPropertiesDialog extends PilzTitleAreaDialog {

	/**
	 * Folder the name is checked against for clashes; null skips that check completely.
	 */
	private MacroFolder folder = null;

	/**
	 * Working copy that the listener and okPressed write into and that getMacro returns;
	 * package-visible rather than private.
	 */
	MacroType macro = null;
	/**
	 * Caller's own instance, passed only to MacroManager.validateMacroName together with the name
	 * and folder; nothing here modifies it.
	 */
	private MacroType originalMacro = null;

	private Text nameText = null;
	private Text authorText = null;
	private Text descriptionText = null;
	private Text creationDateText = null;
	private Text modificationDateText = null;

	/**
	 * Pixel width hints for text fields and labels, shared by every instance because they are
	 * static.
	 */
	private static int textWidth = 250;
	private static int labelWidth = 100;

	public MacroPropertiesDialog(Shell shell, MacroType macro, MacroFolder folder) {
		super(shell,	CommonMessages.MacroPropertiesDialog_MacroPropertiesTitle, CommonMessages.MacroPropertiesDialog_ConfigureProperties);

		// Copying keeps the modification-date stamps from typing off the caller's macro if the
		// dialog is cancelled.
		this.macro = EcoreUtil.copy(macro);
		this.originalMacro = macro;
		this.folder = folder;
	}

	public MacroType getMacro() {
		return macro;
	}

	protected void applyDefaultLayout(Control control) {
		applyGridData(control, textWidth, SWT.DEFAULT);
	}

	protected void applyLayoutWithWidth(Control control, int width) {
		applyGridData(control, width, SWT.DEFAULT);
	}

	/**
	 * SWT.DEFAULT for a dimension leaves that hint unset; for example (text, 250, SWT.DEFAULT)
	 * sets only widthHint 250, while the control still fills and grabs horizontal space.
	 */
	protected void applyGridData(Control control, int width, int height) {

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		if (width != SWT.DEFAULT) {

			gridData.widthHint = width;
		}
		if (height != SWT.DEFAULT) {

			gridData.heightHint = height;
		}
		control.setLayoutData(gridData);
	}

	@Override
	protected Control createContents(Composite parent) {

		Control ctrl = super.createContents(parent);
		// Checks the initial name before any typing; validatePage reads nameText, so it needs the
		// dialog area to exist already.
		validatePage();

		parent.addHelpListener(new HelpListener() {

			public void helpRequested(HelpEvent e) {

				// A help request anywhere in the dialog opens the context help registered under
				// this key.
				PAScalHelpHandler.getInstance().launchContextSensitiveHelp("DIA_CREATE_MACRO"); //$NON-NLS-1$
			}
		});
		return ctrl;
	}

	@Override
	protected Control createPilzDialogArea(Composite parent) {
		
		final Composite useableCtrl = new Composite(parent, SWT.NONE);
		GridLayout useableLayout = new GridLayout();
		useableLayout.numColumns = 2;
		useableCtrl.setLayout(useableLayout);

		// One listener serves name, author and description alike.
		ModifyListener textLister = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any keystroke, even one later undone, restamps the copy's date; the read-only
				// modification field is not refreshed to show it.
				macro.setModificationDate(new Date());
				validatePage();

			}
		};

		Label nameLabel = new Label(useableCtrl, SWT.NONE);
		nameLabel.setText(CommonMessages.MacroPropertiesDialog_Name);
		applyLayoutWithWidth(nameLabel, labelWidth);

		nameText = new Text(useableCtrl, SWT.BORDER);
		nameText.setText(macro.getName());
		nameText.addModifyListener(textLister);
		// The whole initial name is selected, so typing replaces it.
		nameText.setSelection(0, macro.getName().length());
		nameText.setFocus();
		applyDefaultLayout(nameText);

		Label authorLabel = new Label(useableCtrl, SWT.NONE);
		authorLabel.setText(CommonMessages.MacroPropertiesDialog_Author );
		applyLayoutWithWidth(authorLabel, labelWidth);

		authorText = new Text(useableCtrl, SWT.BORDER);
		authorText.setText(macro.getAuthor());
		authorText.addModifyListener(textLister);
		applyLayoutWithWidth(authorText, textWidth);

		Label desLabel = new Label(useableCtrl, SWT.NONE);
		desLabel.setText(CommonMessages.MacroPropertiesDialog_Description);
		applyLayoutWithWidth(desLabel, labelWidth);

		descriptionText = new Text(useableCtrl, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		descriptionText.setText(macro.getDescription());
		descriptionText.addModifyListener(textLister);

		// The height hint comes from measuring a string of line breaks in the display font, giving
		// the description box a multi-line height; the GC is disposed afterwards because it holds
		// a native resource.
		GC gc = new GC(Display.getDefault());
		int textHeight = gc.textExtent("\n\n\n\n").y; //$NON-NLS-1$

		applyGridData(descriptionText, textWidth, textHeight);

		gc.dispose();

		Label safetyStandardLbl = new Label(useableCtrl, SWT.NONE);
		applyLayoutWithWidth(safetyStandardLbl, labelWidth);
		safetyStandardLbl.setText(CommonMessages.MacroPropertiesDialog_SafetyStandard);

		Text safetyStandardTxt = new Text(useableCtrl, SWT.BORDER);
		// The standard is read only when an SRF is set; otherwise the field stays empty and a note
		// goes to standard error.
		if (macro.getSrf() != null) {

			safetyStandardTxt.setText(macro.getStandard());
		} else {

			System.err.println("SRF not set on current macro"); //$NON-NLS-1$
		}
		safetyStandardTxt.setEditable(false);
		applyLayoutWithWidth(safetyStandardTxt, textWidth);

		Label creationLabel = new Label(useableCtrl, SWT.NONE);
		creationLabel.setText(CommonMessages.MacroPropertiesDialog_Creation_date);
		applyLayoutWithWidth(creationLabel, labelWidth);

		creationDateText = new Text(useableCtrl, SWT.READ_ONLY | SWT.BORDER);

		// Formatted with the default locale's date-time style; the field is read-only, so the
		// value never flows back into the macro.
		String creationDate = DateFormat.getDateTimeInstance().format(macro.getCreationDate());
		creationDateText.setText(creationDate);
		applyDefaultLayout(creationDateText);

		Label modificationLabel = new Label(useableCtrl, SWT.NONE);
		modificationLabel.setText(CommonMessages.MacroPropertiesDialog_Modification_date);

		applyLayoutWithWidth(modificationLabel, labelWidth);

		modificationDateText = new Text(useableCtrl, SWT.READ_ONLY | SWT.BORDER);

		String modificationDate = DateFormat.getDateTimeInstance().format(macro.getModificationDate());
		modificationDateText.setText(modificationDate);
		applyDefaultLayout(modificationDateText);

		useableCtrl.layout();
		return useableCtrl;
	}

	@Override
	public Point getInitialSize() {
		// Fixed starting size of 450 by 450 pixels, regardless of content.
		return new Point(450, 450);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Runs the check again once the button bar has been created, so the buttons start out in
		// the current completion state.
		validatePage();
	}

	/**
	 * The page is complete, with the dialog's own message, unless the trimmed name is empty or, when
	 * a folder is given, MacroManager rejects the name; a later failed check overwrites the earlier
	 * message.
	 */
	final void validatePage() {
		// Resets to complete with the default message on each call, so an earlier error disappears
		// once the name becomes valid; for example, a name of "  " trims to empty and fails.
		setPageComplete(true);
		setMessage(CommonMessages.MacroPropertiesDialog_ConfigureProperties);
		if (nameText.getText().trim().isEmpty()) {
			setPageComplete(false);
			setMessage(CommonMessages.MacroPropertiesDialog_Error_no_name, DialogPage.ERROR);
		}

		if (folder != null) {

			//check for errors
			if (!MacroManager.validateMacroName(nameText.getText().trim(), this.originalMacro, this.folder)) {

				setPageComplete(false);
				setMessage(CommonMessages.MacroPropertiesDialog_Name_clashes_with_existing_macro, DialogPage.ERROR);
			}
		}
	}

	@Override
	protected void okPressed() {
		// Only name, author and description are taken from the widgets; the name trimmed, as
		// validation checked it.
		macro.setName(nameText.getText().trim());
		macro.setAuthor(authorText.getText());
		macro.setDescription(descriptionText.getText());

		// Closes with OK; only after this does getMacro hold the edited name, author and
		// description.
		super.okPressed();
	}
}
