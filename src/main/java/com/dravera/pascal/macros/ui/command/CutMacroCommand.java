/*
 * Cuts one element from the macro tree. When the macro view is the active part, the first element
 * of its selection is placed on the editing domain's clipboard and removed from its parent. This
 * goes through a compound command run on the view's command stack. A folder is removed from its
 * container's folders reference and a macro from its container's macros reference. Any further
 * selected elements are ignored.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.CutToClipboardCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Places the first selected object on the clipboard,
 * then removes it.
 * Uses the MacroView.
 */
public class CutMacroCommand extends AbstractHandler {

	// ********************************************************************************
	// Fields
	// ********************************************************************************

	private IEditingDomainProvider macroView = null;

	// ********************************************************************************
	// Constructor
	// ********************************************************************************

	/**
	 * Default Constructor
	 */
	public CutMacroCommand() {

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

		if (part instanceof MacroView) {
			MacroView v = (MacroView) part;
			selectionProvider = v;
			// The view is kept in a field that cutObject reads. It is set here on every run before
			// cutObject can be reached, because a part that is not the view returns first.
			macroView = v;
		}
		// From any other active part there is no selection to cut.
		if (selectionProvider == null) {
			return null;
		}

		IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();

		List<?> objectList = selection.toList();
		// An empty selection cuts nothing.
		if (objectList == null || objectList.isEmpty()) {
			return null;
		}

		// Only the first element is cut, even when several are selected.
		Object ref = objectList.get(0);
		if (ref != null) {			
			cutObject(ref);
		}

		return null;

	}

	/**
	 * Adds a cut command to the editing domain for the MacroView.
	 * @param object
	 * 		The object to be cut, either a MacroFolder, or a MacroType.
	 */
	private void cutObject(Object object ) {
		CompoundCommand cmd = new CompoundCommand();
		
		Object container;
		EReference feature;
		// The feature must match how the parent holds the element: folders sit in a MacroFolder's
		// folders list, macros in its macros list.
		if(object instanceof MacroFolder){
			MacroFolder folder = (MacroFolder) object;
			container = folder.eContainer();
			feature = MacroPackage.eINSTANCE.getMacroFolder_Folders();
			cmd.append(CutToClipboardCommand.create(macroView.getEditingDomain(), container, feature, folder));
		} else if(object instanceof MacroType){
			MacroType type = (MacroType) object;
			container = type.eContainer();
			feature = MacroPackage.eINSTANCE.getMacroFolder_Macros();
			cmd.append(CutToClipboardCommand.create(macroView.getEditingDomain(), container, feature, type));
		}
		
		// For an object that is neither a folder nor a macro, the compound command is still passed
		// to the stack, with nothing appended.
		macroView.getEditingDomain().getCommandStack().execute(cmd);
	}

}
