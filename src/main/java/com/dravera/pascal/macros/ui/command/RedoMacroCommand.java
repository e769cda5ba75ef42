/*
 * Redoes the last undone command on the macro view's editing-domain command stack when the active
 * part is that view. It then asks the workbench evaluation service to re-evaluate undo and redo
 * enablement, and it returns null.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.pascal.macros.ui.view.MacroView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.services.IEvaluationService;

public class RedoMacroCommand extends AbstractHandler {

    public Object execute(ExecutionEvent event) {
        
        IWorkbenchPart workbenchPart = HandlerUtil.getActivePart(event);
        if ( workbenchPart instanceof MacroView ) {

            // Perform redo
            MacroView macroView = (MacroView) workbenchPart;
            macroView.getEditingDomain().getCommandStack().redo();
        }
        
        // Refresh enable state of menu items
        IEvaluationService service = workbenchPart.getSite().getWorkbenchWindow().getWorkbench()
                .getService(IEvaluationService.class);
        // Both testers are re-evaluated after a redo, because a redo can make undo possible and
        // can leave nothing more to redo.
        service.requestEvaluation("com.dravera.ie.pascal.project.ui.propertytesters.isUndoEnabled");
        service.requestEvaluation("com.dravera.ie.pascal.project.ui.propertytesters.isRedoEnabled");

        return null;
    }
}
