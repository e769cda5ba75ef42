/*
 * Deletes every element selected in the macro view, which is found by its view ID, not taken from
 * the active part. When the shared preference confirmMacroDelete is set, a yes/no dialog asks
 * first; its do-not-show toggle is tied to that same key. Any answer other than yes cancels. The
 * selected elements are then handed to MacroManager in one call.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.pascal.common.PilzCommonPlugin;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialogWithToogle;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Deletes the selected Macro 
 * Uses the MacroView.
 */
public class DeleteMacroElementCommand extends AbstractHandler {
	
	/**
	 * Texts for the confirmation dialog, read once when the class is initialised.
	 */
	private static final String confirmDeleteText = CommonMessages.CustomDomainActionBarContributor_Confirm_Delete;
	private static final String confirmMultipleDeleteText = CommonMessages.PreselectedList_Confirm_multiple_delete;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) {
		
		MacroView macroView = null;
		
		IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView("com.dravera.pascal.macros.ui.view.MacroView");
		if (viewPart instanceof MacroView){
			macroView = (MacroView) viewPart;
		}
		
		if (macroView == null){
			return null;
		}
		
		if (PilzCommonPlugin.getDefault().getPreferenceStore().getBoolean("confirmMacroDelete")) {
			PilzMessageDialogWithToogle pwt = PilzMessageDialogWithToogle.openPilzQuestionToggleDialog(
					viewPart.getSite().getShell(), confirmDeleteText, confirmMultipleDeleteText, 
					CommonMessages.MessagePref_do_not_show, "confirmMacroDelete");

			// Any return code other than YES_ID ends the command without deleting.
			if (pwt.getReturnCode() != IDialogConstants.YES_ID) {
				return null;
			}
		} else {
			System.out.println("DeleteMacroElement.run() : User has elected to not confirm Macro deletes.");
		}

		IStructuredSelection selection = (IStructuredSelection) macroView.getSelection();
    	Iterator<?> iter= selection.iterator();
    	// Every selected element is cast to EObject, so the selection must hold only model
    	// objects; the list keeps the selection's order.
    	ArrayList<EObject> list = new ArrayList<EObject>();
    	while (iter.hasNext()) {
    		list.add((EObject) iter.next());
    	}
    	MacroManager.deleteObjects(list, true);
		
		return null;

	}

}
