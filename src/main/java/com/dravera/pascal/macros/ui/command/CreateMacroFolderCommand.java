package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.pascal.macros.MacroFactory;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.macros.util.MacroVersions;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.dialogs.FolderPropertiesDialog;
import com.dravera.pascal.macros.ui.view.MacroView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a "Create Macro Folder Properties" dialog.
 * Uses the MacroView.
 * If the user hits ok, a new MacroFolder is created 
 * with what the user entered in the dialog.
 * The new MacroFolder is added to the MacroRoot in the
 * location given by the selection of the MacroView.
 */
public class CreateMacroFolderCommand extends AbstractHandler {

	// ********************************************************************************
	// Constructor
	// ********************************************************************************

	/**
	 * Default Constructor
	 */
	public CreateMacroFolderCommand() {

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

		// The view is found by its ID rather than taken from the active part, so this works while
		// the macro view is open but not focused.
		IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView("com.dravera.pascal.macros.ui.view.MacroView");
		if (viewPart == null || !(viewPart instanceof MacroView)) {
			return null; // We will assume we have a valid view. We will just
							// ignore the call if the view does not exist.
		}

		MacroView macroView = (MacroView) viewPart;
		IStructuredSelection selection = (IStructuredSelection) macroView.getTreeViewer().getSelection();

		MacroFolder parentFolder = null;
		// With nothing selected, the new folder goes directly under the root macro lists.
		if (selection == null || selection.isEmpty()) {
			parentFolder = MacroManager.getSingleton().getMacroLists();
		} else {			
			parentFolder = folderFromSelection(selection);
		}

		MacroFolder macroFolder = MacroFactory.eINSTANCE.createMacroFolder();
		// New folders are stamped with the latest macro file version.
		macroFolder.setFileVersion(MacroVersions.LATEST_MACRO_VERSION.getVersionStr()); 
		FolderPropertiesDialog dialog = new FolderPropertiesDialog(macroView.getViewSite().getShell(), macroFolder, parentFolder);
		// The folder is named and attached only on OK; on cancel it is dropped.
		if (dialog.open() == Window.OK) {
			macroFolder.setName(dialog.getFolderName());
			MacroManager.addFolder(macroFolder, parentFolder, true);
		}

		return null;

	}

	/**
	 * Determines if a macro folder can be created here or not.
	 * @return
	 */
	public static boolean canCreateFolderHere(IStructuredSelection selection) {
		// A multi-selection is rejected because the parent is taken from one element only.
		if(selection != null && selection.size() > 1){
			return false;
		}
		MacroFolder folder = folderFromSelection(selection);
		// Null here means a null or empty selection, so the folder goes to the root and no depth
		// limit is checked.
		if(folder == null){
			return true; // We have the Macro Root
		}
		// Refused once the parent already sits at the maximum nesting depth.
		if(MacroManager.calculateFolderDepth(folder) >= MacroManager.MAX_FOLDERS_DEPTH){
			return false;
		}
		return true;
	}

	/**
	 * Determines the parent folder given the selection.
	 * @return
	 */
	protected static MacroFolder folderFromSelection(IStructuredSelection selection){
		if(selection == null || selection.isEmpty()){
			return null;
		}
		MacroFolder parentFolder = null;
        // A selected macro yields its containing folder, so the new folder is created beside it.
        // Any other element is cast to MacroFolder.
        if (selection.getFirstElement() instanceof MacroType) {
            parentFolder = (MacroFolder)((EObject)selection.getFirstElement()).eContainer();
        } else {
            parentFolder = (MacroFolder)selection.getFirstElement();
        }
        return parentFolder;

	}
	

}
