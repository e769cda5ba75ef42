package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.resources.NLS;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that pastes the clipboard macros and folders into the selected macro folder of a
 * MacroView, as one compound command.
 */
public class PasteMacroCommand extends AbstractHandler {

    private IEditingDomainProvider editingDomainProvider = null;
    private ISelectionProvider selectionProvider = null;
    private final ApplicationLogger logger = ApplicationLogger.getLogger(PasteMacroCommand.class);
    
    @Override
    public Object execute(ExecutionEvent event) {

        
        // Only a MacroView supplies both the selection and the editing domain; in any other part
        // nothing is pasted.
        IWorkbenchPart workbenchPart = HandlerUtil.getActivePart(event);
        try {
            if ( workbenchPart instanceof MacroView ) {
                MacroView macroView = (MacroView) workbenchPart;
                this.selectionProvider = macroView;
                this.editingDomainProvider = macroView;
                paste( (IStructuredSelection)selectionProvider.getSelection() );
            }
        } catch (Exception e) {
            // Any exception from the paste is logged and shown in an error dialog with its
            // message; the handler still returns null.
            logger.logError("Exception while performing paste operation", e);
            PilzMessageDialog.openPilzErrorDialog(workbenchPart.getSite().getShell(), CommonMessages.MSG_ERROR_INVALID_ACTION,
                    e.getLocalizedMessage());
        }
        
        return null;
    }

    /**
     * Pastes the clipboard content into the first selected element, if it is a macro folder.
     * Only the first element of the selection is used; this is not checked in the method.
     * 
     * @param selection
     *            the selection whose first element is the paste target
     */
    @SuppressWarnings("unchecked")
    private void paste( IStructuredSelection selection ) {
        
        // All additions go into one compound command, so a single undo removes the whole paste.
        CompoundCommand cc = new CompoundCommand();
        
        // Only the first selected element is used. An empty selection makes next() throw, which
        // execute reports through the error dialog.
        Object target = selection.toList().iterator().next();  

        if (target instanceof MacroFolder) {
            // Clipboard entries that are neither MacroType nor MacroFolder are skipped.
            Iterator<Object> i = editingDomainProvider.getEditingDomain().getClipboard().iterator();
            MacroFolder targetFolder = (MacroFolder) target;
            // The names this paste gives, since its items are not in the target until the commands run.
            Set<String> pastedMacroNames = new HashSet<String>();
            Set<String> pastedFolderNames = new HashSet<String>();
            while (i.hasNext()) {
                Object o = i.next();
                EObject macroSubCopy = null;
                if (o instanceof MacroType) {
                    // A deep copy is added, not the clipboard object, so the clipboard content can
                    // be pasted again.
                    macroSubCopy = EcoreUtil.copy((MacroType) o);
                    // Names are checked against the target folder as it is now and against the
                    // names given earlier in this same paste.
                    ensureUniqueMacroName((MacroType) macroSubCopy, targetFolder, pastedMacroNames);
                    cc.append(AddCommand.create(editingDomainProvider.getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Macros(),
                            macroSubCopy));
                } else
                    if (o instanceof MacroFolder) {
                        macroSubCopy = EcoreUtil.copy((MacroFolder) o);
                        ensureUniqueFolderName((MacroFolder) macroSubCopy, targetFolder, pastedFolderNames);
                        cc.append(AddCommand.create(editingDomainProvider.getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Folders(),
                                macroSubCopy));
                    }
            }
            // Running through the command stack makes the paste undoable.
            editingDomainProvider.getEditingDomain().getCommandStack().execute(cc);
        }    
    }
    
    /**
     * checks for macros with the same name in the targetFolder and renames the pasted one
     * 
     * @param macro the pasted macro
     * @param targetFolder the folder the macro is pasted into
     * @param pastedNames the macro names given earlier in the same paste
     */
    private void ensureUniqueMacroName(MacroType macro, MacroFolder targetFolder, Set<String> pastedNames) {
         // The counter starts at 1 and rises until no macro has the candidate name. Each candidate
         // is built from the original name, so a clash on "A" tries Name_Copy_of with 1 and "A",
         // then 2 and "A", and so on.
         String baseName = macro.getName();
         
         if ( targetFolder.getMacrosByName(baseName).size() > 0 || pastedNames.contains(baseName) ) {
             int i = 0;
             String currentName = null;
             do {
                 i++;
                 currentName = NLS.bind(CommonMessages.Name_Copy_of, new Object[]{i, baseName});
             } while (targetFolder.getMacrosByName(currentName).size() != 0 || pastedNames.contains(currentName));
             macro.setName(currentName);
         }       
         pastedNames.add(macro.getName());
    }
    
    /**
     * checks for folders with the same name in the targetFolder and renames the pasted one
     * 
     * @param macroSubFolder the pasted folder
     * @param targetFolder the folder the pasted folder is added to
     * @param pastedNames the folder names given earlier in the same paste
     */
    private void ensureUniqueFolderName(MacroFolder macroSubFolder, MacroFolder targetFolder, Set<String> pastedNames) {
        // This uses the same numbering as for macros, checked only against the target's
        // sub-folders. A folder and a macro may therefore share a name.
        String baseName = macroSubFolder.getName();
        
        if ( targetFolder.getFoldersByName(baseName).size() > 0 || pastedNames.contains(baseName) ) {
            int i = 0;
            String currentName = null;
            do {
                i++;
                currentName = NLS.bind(CommonMessages.Name_Copy_of, new Object[]{i, baseName});
            } while (targetFolder.getFoldersByName(currentName).size() != 0 || pastedNames.contains(currentName));
            macroSubFolder.setName(currentName);
        }   
        pastedNames.add(macroSubFolder.getName());
    }
}
