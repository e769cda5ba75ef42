package com.dravera.pascal.macros.ui.propertytesters;

import com.dravera.ie.pascal.common.util.IPropertyTesterConstants;
import com.dravera.ie.pascal.common.util.StructuredSelectionUtils;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.project.SRFType;
import com.dravera.ie.pascal.project.SRPType;
import com.dravera.ie.pascal.srf.editor.widgets.SRPWiget;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyToClipboardCommand;
import org.eclipse.emf.edit.command.CutToClipboardCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Class that enables or disables menu items in the macro view
 *
 */
public class MacroActionsEnabling extends PropertyTester implements IPropertyTesterConstants{
	
	private IEditingDomainProvider editingDomainProvider = null;
	private ISelectionProvider selectionProvider = null;
	
	private static String createFolderEnabledProperty = "isCreateMacroFolderEnabled"; //$NON-NLS-1$
	private static String createMacroEnabledProperty = "isCreateMacroEnabled"; //$NON-NLS-1$
	
	public MacroActionsEnabling() {
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		// Macro creation is decided from the receiver alone; every other property needs an active
		// MacroView and is false without one.
		if (property.equals(createMacroEnabledProperty)){
			
			//check if a macro can be created from the current selection
			return this.canCreateMacroFor(receiver);
		}
		else{
			
			//get active macro view
			MacroView macroView = this.getActiveMacroView();
			if (macroView != null){
				
				//get default selection provider from active macro view
				this.selectionProvider = macroView;
				// Both fields are overwritten on each test; canPasteHere depends on
				// editingDomainProvider having been set here first.
				this.editingDomainProvider = macroView;
				
				IStructuredSelection sel = (IStructuredSelection) this.selectionProvider.getSelection();
				// The selection is expected to be a StructuredSelection; any other kind fails the
				// cast.
				List selList = ((StructuredSelection) sel).toList();
				
				Command cmd = null;

				// Paste is only evaluated for exactly one selected element; otherwise it falls
				// through, no command is built, and the result is false.
				if (selList.size() == 1 && property.equals("isPasteEnabled")){ //special test for paste //$NON-NLS-1$
					
					return this.canPasteHere(sel);
				}
				else if (property.equals(createFolderEnabledProperty)){
					
					return this.canCreateFolderHere(sel);
				}
				else{
					
					ArrayList<Object> selectedObjs = new ArrayList<Object>(selList);
					
					if (property.equals("isRedoEnabled")){ //$NON-NLS-1$
						
						return this.editingDomainProvider.getEditingDomain().getCommandStack().canRedo();
					}
					else if (property.equals("isUndoEnabled")){ //$NON-NLS-1$
						
						return this.editingDomainProvider.getEditingDomain().getCommandStack().canUndo();
					}
					else if (property.equals("isCopyEnabled")){ //$NON-NLS-1$
						
						cmd = CopyToClipboardCommand.create(this.editingDomainProvider.getEditingDomain(), selectedObjs);
					}
					else if (property.equals("isCutEnabled")){ //$NON-NLS-1$
						
						// Only the first selected element is checked, and a folder that still
						// holds macros or subfolders cannot be cut.
						if (this.canCutSelection(sel)){

							cmd = CutToClipboardCommand.create(this.editingDomainProvider.getEditingDomain(), selectedObjs);
						}
					}
					else if (property.equals("isDeleteEnabled")){ //$NON-NLS-1$
						
						cmd = RemoveCommand.create(this.editingDomainProvider.getEditingDomain(), selectedObjs);
					}
					
					// An unknown property leaves cmd null and yields false.
					if (cmd != null){
						
						return cmd.canExecute();
					}
				}
			}
			
			return false;
		}
	}

	/**
	 * checks if a macro can be created from the current selection in the macro view
	 * 
	 * @param receiver the object that was passed in to the test method
	 * @return true if a macro can be created, otherwise false
	 */
	@SuppressWarnings("unchecked")
	private boolean canCreateMacroFor(Object receiver) {

		// An empty list yields false; a one-element list is wrapped as a single-element selection.
		if (receiver instanceof List){

			List l = (List) receiver;
			if (l.size() == 1){

				Object firstElement = l.get(0);

				StructuredSelection selection = new StructuredSelection(firstElement);
				return this.canCreateMacroFromSelection(selection);
			}
			else if (l.size() > 1){

				StructuredSelection selection = new StructuredSelection(l);
				return this.canCreateMacroFromSelection(selection);
			}
		}
		else if (receiver instanceof StructuredSelection){

			StructuredSelection structSelection = (StructuredSelection) receiver;
			return this.isMacroSelectionValid(structSelection);
		}
		return false;
	}

	private boolean canCreateMacroFromSelection(StructuredSelection selection){

		// Allowed are only SRFs, SRPs and SRP widgets: at most one SRF, which must be selected
		// alone and contain at least one SRP; otherwise all SRPs must come from the same SRF.
		Class<?>[] validClasses = new Class[]{SRFType.class, SRPType.class, SRPWiget.class};
		if (!StructuredSelectionUtils.containsOnlyTheseTypes(selection, validClasses)){

			return false;
		}

		int numSRFs = StructuredSelectionUtils.countInstancesOfType(selection, SRFType.class);
		if (numSRFs > 1){ //multiple SRFs -> this is invalid

			return false;
		}

		if (numSRFs == 1){ //only the root SRF in selection

			// For example, one SRF plus one SRP gives size 2 > 1 and is rejected.
			if (selection.size() > numSRFs){

				return false;
			}

			//only root SRF is selected
			for (Iterator iterator = selection.iterator(); iterator.hasNext();){

				Object selObj = iterator.next();
				if (selObj instanceof SRFType){

					if (((SRFType)selObj).getSRP().isEmpty()){ //no SRP included in SRF

						return false;
					}
					else{ //macro can be created

						return true;
					}
				}
			}
		}

		if (MacroManager.containsSRPsFromMultipleSRFs(selection)){ //selection contains SRPs from multiple SRFs

			return false;
		}
		else{ //everything seems ok

			return true;
		}
	}
	
	/**
	 * checks if the current selection in the given macro view may be cut
	 * @param structSelection the current selection in the macro view
	 * @return true if the selection may be cut, otherwise false
	 */
	private boolean canCutSelection(IStructuredSelection structSelection){
		
		Object selObj = structSelection.getFirstElement();
		if (selObj instanceof MacroFolder){

			MacroFolder macroFolder = (MacroFolder) selObj;

			if (macroFolder.getMacros().size() > 0 || macroFolder.getFolders().size() > 0){

				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * returns the active macro view or null if no macro view is active
	 * @return the active macro view or null if no macro view is active
	 */
	private MacroView getActiveMacroView(){
		
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWindow != null){
			
			IWorkbenchPage activePage = activeWindow.getActivePage();
			if (activePage != null){
				
				IWorkbenchPart activePart = activePage.getActivePart();
				if (activePart != null && activePart instanceof MacroView){
					
					return (MacroView) activePart;
				}
			}
		}
		return null;
	}

	/**
	 * test if the current clipboard data is paste-able
	 * @param sel the currently selected macro folder in the macro view
	 * @return true if the current clipboard is paste-able
	 **/
	public boolean canPasteHere(IStructuredSelection sel) {

		Collection clipboard = this.editingDomainProvider.getEditingDomain().getClipboard();

		if (clipboard == null){

			return false;
		}

		if (clipboard.toArray().length < 1){

			return false;
		}

		//check if single folder is selected
		if (StructuredSelectionUtils.countInstancesOfType(sel, MacroFolder.class) >= 1 && sel.size() <= 1){
			
			//get target folder from selection
			MacroFolder parentFolder = (MacroFolder) sel.getFirstElement();
			
			for (Object obj : clipboard.toArray()){

				if (obj instanceof MacroFolder){

					MacroFolder macroFolder = (MacroFolder) obj;
					int macroFolderDepth = MacroManager.calculateFolderDepth(macroFolder);
					// Without subfolders the pasted folder lands one level below the target, e.g.
					// target depth 2 gives 3.
					int destinationPathLength = MacroManager.calculateFolderDepth(parentFolder) + 1;
					MacroFolder deepestChildFolder = MacroManager.getSingleton().getDeepestChildFolder(macroFolder);
					if (deepestChildFolder != null){

						// With subfolders the deepest one decides: target depth 2, pasted folder
						// depth 1, deepest descendant depth 3 gives 2 + (3 - 1) + 1 = 5.
						destinationPathLength = MacroManager.calculateFolderDepth(parentFolder)
								+ (MacroManager.calculateFolderDepth(deepestChildFolder) - macroFolderDepth) + 1;
					}
					// Macros in the clipboard are not depth-checked; only pasted folders can
					// exceed the limit.
					if (destinationPathLength > MacroManager.MAX_FOLDERS_DEPTH){

						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * As in canCreateMacroFromSelection, an SRF makes a macro only when it is selected alone.
	 */
	private boolean isMacroSelectionValid(IStructuredSelection selection){

		if (selection != null && selection.size() > 0){

			Class<?>[] validClasses = new Class[]{SRFType.class, SRPType.class, SRPWiget.class};
			if (!StructuredSelectionUtils.containsOnlyTheseTypes(selection,validClasses)){

				return false;
			}

			int numSRFs = StructuredSelectionUtils.countInstancesOfType(selection, SRFType.class);
			if (numSRFs > 1){ //multiple SRFs -> this is invalid

				return false;
			}
			else{ //0 or only the root SRF (root = SRF without parent) in selection

				if (numSRFs == 1){ //only the root SRF in selection

					Object selObj = selection.getFirstElement();
					if (selection.size() > 1 || ((SRFType)selObj).getSRP().isEmpty()){

						return false;
					}
				}
				if (MacroManager.containsSRPsFromMultipleSRFs(selection)){ //selection contains SRPs from multiple SRFs

					return false;
				}
				else{ //everything seems ok

					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * checks if it is allowed to create a folder at the current selection
	 * @param sel the current selection in the macro view
	 * @return true if a folder can be created, otherwise false
	 */
	public static boolean canCreateFolderHere(IStructuredSelection sel){
		
		if (sel != null && sel.size() > 1){
			
			return false;
		}
		else{
			
			//selected item must not be a macro
			if (sel.getFirstElement() instanceof MacroType){
				
				return false;
			}
			else{
				
				//get target folder for new folder
				MacroFolder targetFolder = MacroActionsEnabling.getTargetFolder(sel);
				// A null target means the selection is empty, so the folder goes to the top level,
				// which is always allowed.
				if (targetFolder == null){
					
					return true;
				}
				else{
					
					int targetFolderDepth = MacroManager.calculateFolderDepth(targetFolder);
					// A folder already at the maximum depth cannot receive a subfolder.
					if (targetFolderDepth >= MacroManager.MAX_FOLDERS_DEPTH){
						
						return false;
					}
					else{
						
						return true;
					}
				}
			}
		}
	}
	
	/**
	 * returns the target folder where to create new stuff in
	 * @param sel the current selection in the macro view
	 * @return the macro folder where to create new stuff in
	 */
	protected static MacroFolder getTargetFolder(IStructuredSelection sel){
		
		MacroFolder targetFolder = null;
		if (sel != null && !sel.isEmpty()){
			
			//get first object in selection
			Object firstElem = sel.getFirstElement();
			
			// A selected macro redirects to its container, which is expected to be a MacroFolder;
			// any other element is cast to a folder directly.
			if (firstElem instanceof MacroType){

				targetFolder = (MacroFolder) ((EObject)firstElem).eContainer();
			}
			else{
				
				//selected object is expected to be a folder
				targetFolder = (MacroFolder) firstElem;
			}
		}
		return targetFolder;
	}
}
