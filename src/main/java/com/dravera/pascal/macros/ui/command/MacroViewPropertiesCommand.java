/*
 * Opens the properties dialog for whatever is selected in the macro view. The view is found by its
 * ID in the active page, not taken from the active part. The dialog's parent is the event's active
 * shell; if the view is not open, nothing happens.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Shows the properties of the selection of the MacroView in a dialog.
 *
 */
public class MacroViewPropertiesCommand extends AbstractHandler {

	// ********************************************************************************
	// Constructor
	// ********************************************************************************

	/**
	 * Default Constructor
	 */
	public MacroViewPropertiesCommand() {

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
		
		Shell s = HandlerUtil.getActiveShell(event);
    	
    	MacroView macroView = null;
		
		IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView("com.dravera.pascal.macros.ui.view.MacroView");
		if (viewPart instanceof MacroView){
			macroView = (MacroView) viewPart;
		}
		
		if (macroView == null){
			return null;
		}
        // The view's selection is cast to StructuredSelection for launchPropertiesDialog, so it
        // must be that class, not just the interface.
        IStructuredSelection selection = (IStructuredSelection) macroView.getSelection();
        
        // An empty selection is passed on as it is; no check is made here.
        MacroManager.launchPropertiesDialog(s, (StructuredSelection) selection);

		return null;

	}

}
