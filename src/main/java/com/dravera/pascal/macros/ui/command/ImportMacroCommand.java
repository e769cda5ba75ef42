/*
 * Imports macros from a file into a folder the user picks. The dialog supplies both the target
 * folder and the file path. The manager reads the file into an ImportMacrosResults. Only on
 * success is the imported data committed into the folder, through a compound command that the
 * manager fills and then executes. Each handled result ends with an error or information dialog.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.pascal.macros.imports.ImportMacro;
import com.dravera.pascal.macros.imports.ImportMacro.ImportMacrosResults;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.dialogs.ImportMacroDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Imports Macros from a file into the MacroFolder
 * chosen in the import dialog.
 */
public class ImportMacroCommand extends AbstractHandler {

    // ********************************************************************************
    // Constructor
    // ********************************************************************************

    /**
     * Constructor
     */
    public ImportMacroCommand() {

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
        Shell s = HandlerUtil.getActiveShell(event);
        ImportMacroDialog dialog = new ImportMacroDialog(s);
        // Any return code other than Cancel, such as OK, goes on to the import.
        if (dialog.open() != Window.CANCEL) {
            // Folder and path are read from the dialog after it closes, before the file is opened.
            MacroFolder folder = dialog.getTargetFolder();
            String importPath = dialog.getImportFilePath();
            // The file is read here; its data reaches the target folder only through commitImport
            // below.
            ImportMacrosResults importResults = 
                    MacroManager.getSingleton().importFile(importPath);

            switch (importResults.getImportResult()) {
            // The failed results all show the same generic error, and nothing is committed.
            case ImportMacro.IMPORT_FAILED_INVALID_FILE:
            case ImportMacro.IMPORT_FAILED_FILE_NOT_PRESENT:
            case ImportMacro.IMPORT_FAILED_ERROR:
                PilzMessageDialog.openError(Display.getCurrent()
                        .getActiveShell(),
                        CommonMessages.Common_Safety_Calculator,
                        CommonMessages.ImportMacroDialog_Error_during_import);
                break;
            // Only a successful import commits the imported data.
            case ImportMacro.IMPORT_SUCCEEDED:
                // Commit the imported data to the target folder.
                CompoundCommand cmd = new CompoundCommand();
                // cmd goes to commitImport before executeCommand runs it, so whatever commitImport
                // puts into it runs as one command.
                MacroManager.getSingleton().commitImport(
                        importResults.getImportedData(), folder, cmd);
                MacroManager.getSingleton().executeCommand(cmd);
                // propertyChanged(true) comes after the commit, so it reflects the state after the
                // import.
                MacroManager.getSingleton().propertyChanged(true);
                PilzMessageDialog
                        .openInformation(
                                Display.getCurrent().getActiveShell(),
                                CommonMessages.Common_Safety_Calculator,
                                CommonMessages.ImportListDialog_Import_Succeeded);
                break;
            // Any other result code shows no dialog.
            default:
                break;
            }
        }

        return null;
    }

}
