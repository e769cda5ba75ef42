/*
 * Builds a new macro from the structured selection of whichever workbench part is active and lets
 * the user edit it in a properties dialog. On OK it adds the macro to the manager's root macro
 * folder and shows it in the macro view. getSelectionFromPart is the only source of input; when it
 * returns null, no dialog opens.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.dialogs.MacroPropertiesDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates a Macro from the selection of the active part
 */
public class CreateMacroCommand extends AbstractHandler {

    // ********************************************************************************
    // Constructor
    // ********************************************************************************

    /**
     * Constructor
     */
    public CreateMacroCommand() {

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
    @Override
    public Object execute(ExecutionEvent event) {
    	IWorkbenchPart part = HandlerUtil.getActivePart(event);
    	Shell shell = HandlerUtil.getActiveShell(event);
    	
        StructuredSelection selection = getSelectionFromPart(part);
        // A null selection means the active part offers no structured selection, so the command
        // ends without doing anything.
        if(selection != null){
            MacroPropertiesDialog dialog = new MacroPropertiesDialog(shell, MacroManager.createMacroFromStructuredSelection(selection),MacroManager.getSingleton().getMacroLists());
            // If the dialog is cancelled, the macro built from the selection is dropped and
            // nothing is added.
            if (dialog.open() == Window.OK) {
            	MacroManager.addMacro(dialog.getMacro(),MacroManager.getSingleton().getMacroLists(),true,true);
            	// The view is brought to the front with the new macro as its selection, so the
            	// user sees where the macro was added.
            	MacroManager.bringMacroViewToFront(new StructuredSelection(dialog.getMacro()));
            }
        }
        return null;
    }

    /**
     * Get the selection from a workbench part.
     * 
     * @param part
     * @return
     *      Returns the selection from a workbench part
     */
    private StructuredSelection getSelectionFromPart(IWorkbenchPart part){
        StructuredSelection selection = null;
        // Part, site and provider are each checked for null, so if any of them is missing the
        // method returns null instead of throwing.
        if ((part != null) && (part.getSite() != null)) {
            ISelectionProvider sp = part.getSite().getSelectionProvider();
            // Any other kind of selection, such as text, holds nothing to build a macro from.
            if ((sp != null) && (sp.getSelection() instanceof StructuredSelection)) {
                selection = (StructuredSelection)sp.getSelection();
            }
        }
        return selection;

    }

}
