/*
 * Handles copy for the macro view. When that view is the active part, its current selection is
 * copied to the editing domain's clipboard by a command run on the domain's command stack. With
 * any other active part the call does nothing.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.CopyToClipboardCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Copies the selected object(s) to the editing domain's clipboard.
 * Uses the MacroView.
 */
public class CopyMacroCommand extends AbstractHandler {

	// ********************************************************************************
	// Constructor
	// ********************************************************************************

	/**
	 * Default Constructor
	 */
	public CopyMacroCommand() {

	}

	// ********************************************************************************
	// Methods
	// ********************************************************************************

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		ISelectionProvider selectionProvider = null;
		IEditingDomainProvider domainProvider = null;
		
		// Only the macro view supplies both the selection and the editing domain, so from any
		// other part, or none, nothing is copied.
		if (!(part instanceof MacroView)){
			return null;
		}
		
		MacroView macroView = (MacroView) part;
		selectionProvider = macroView;
		domainProvider = macroView;
		
		// The view's selection is cast to StructuredSelection, so it must be that class.
		StructuredSelection selection = (StructuredSelection) selectionProvider.getSelection();
		
		List<?> currentList = selection.toList();
		// The selected elements go into a fresh list that the clipboard command receives.
		ArrayList<Object> copyList = new ArrayList<Object>(currentList);
		Command cmd = CopyToClipboardCommand.create(domainProvider.getEditingDomain(), copyList);
		// Running the command through the stack lets the editing domain record it.
		domainProvider.getEditingDomain().getCommandStack().execute(cmd);

		return null;

	}

}
