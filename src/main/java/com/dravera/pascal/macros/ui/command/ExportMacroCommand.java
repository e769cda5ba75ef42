/*
 * Exports macros from the macro view to a file the user chooses. execute first passes the
 * inherited license gate, then handleRun picks the target: the manager's root folder when
 * allMacros is true, otherwise the view's single selected element. The kind of target sets the
 * dialog's title and labels. The manager writes the file, and the returned status code chooses an
 * error or success message. The boolean and message methods at the end supply answers to the
 * inherited license handler.
 */
package com.dravera.pascal.macros.ui.command;

import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.util.FileUtil;
import com.dravera.ie.pascal.license.handler.LicenseCommandHandler;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.exports.ExportMacro;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.dialogs.ExportMacrosDialog;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.text.MessageFormat;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Export Macros in the MacroView
 */
public class ExportMacroCommand extends LicenseCommandHandler {

    public ExportMacroCommand() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
     * .ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) {

        // isValidToExecute comes from LicenseCommandHandler; when it returns false, nothing is
        // exported.
        if (!isValidToExecute())
            return null;

        // False exports only the selection; the all-macros subclass passes true instead.
        handleRun(false);
        return null;

    }

    /**
     * Shared by execute here and in the all-macros subclass. The view is looked up by its ID, so
     * it need not be the active part; if it is not open, nothing happens.
     */
    public void handleRun(boolean allMacros) {

        MacroView macroView = null;
        // Get the currently open view and grab a reference to it
        IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView("com.dravera.pascal.macros.ui.view.MacroView");
        if (viewPart instanceof MacroView) {
            macroView = (MacroView) viewPart;
        }

        if (macroView == null) {
            return;
        }

        // Fallback labels for a target that is none of root, folder or macro.
        String exportTitle = "Unknown";
        String typeName = "Unknown";
        String nameString = "Unknown";

        // Determine the element to export
        Object selected = MacroManager.getSingleton().getMacroLists();
        if (!allMacros) {
            IStructuredSelection selection = (IStructuredSelection) macroView.getSelection();
            // The assert is checked only when assertions are enabled. Without it, a selection of
            // several elements exports just the first, and an empty selection gives a null target.
            assert selection.size() == 1;
            selected = selection.getFirstElement();
        }

        if (selected instanceof MacroRoot) { // All macros are exported, or the root is the selected element.
            exportTitle = CommonMessages.ExportMacroDialog_Export_All_Macros;
            typeName = CommonMessages.ExportMacroDialog_Macro_Folders;
            nameString = CommonMessages.ExportMacroDialog_Macro_Folders;
        } else if (selected instanceof MacroFolder) {
            exportTitle = CommonMessages.ExportMacroDialog_Export_Macro_Folder;
            typeName = CommonMessages.ExportMacroDialog_Macro_Folder;
            // For a folder or a macro, the dialog shows that element's own name.
            nameString = ((MacroFolder) selected).getName();
        } else if (selected instanceof MacroType) {
            exportTitle = CommonMessages.ExportMacroDialog_Export_Macro;
            typeName = CommonMessages.ExportMacroDialog_Macro;
            nameString = ((MacroType) selected).getName();
        }

        //Now open the dialog
        ExportMacrosDialog dialog = new ExportMacrosDialog(Display.getCurrent().getActiveShell(), exportTitle, typeName, nameString);
        // Only Cancel stops here; any other return code goes on to read the export path.
        if (dialog.open() == Window.CANCEL) {
            return;
        }

        // The path is read after the dialog closes and passed unchanged to the manager's export.
        String exportFilePath = dialog.getExportPath();

        // Preset to EXPORT_FAILED_ERROR, so a target that matches neither export branch below shows
        // the disk-full message without exporting.
        int status = ExportMacro.EXPORT_FAILED_ERROR;
        if (selected instanceof MacroFolder) {
            // The manager overload is chosen by the target's kind, and the status code it returns
            // is matched below.
            status = MacroManager.getSingleton().export((MacroFolder) selected, exportFilePath);
        } else if (selected instanceof MacroType) {
            status = MacroManager.getSingleton().export((MacroType) selected, exportFilePath);
        }

        //Alert the user to the result
        switch (status) {
            // Any other status shows nothing.
            case ExportMacro.EXPORT_FAILED_LOCATION_NONEXISTENT: {
                String message = CommonMessages.Export_Invalid_destination_directory;
                // A missing destination directory needs no argument, so the fixed message is shown
                // as it is.
                PilzMessageDialog.openPilzErrorDialog(Display.getCurrent().getActiveShell(), CommonMessages.Common_Safety_Calculator,
                        message);
                break;
            }

            case ExportMacro.EXPORT_FAILED_FILENAME_INVALID_RESERVED: {
                String message = CommonMessages.Export_Invalid_filename_specified;
                MessageFormat messageFormat = new MessageFormat(message);

                String reservedFilesStringList = "";
                // Joins the reserved names with a comma and a space and no trailing separator: for
                // names A, B and C the list is "A, B, C".
                for (int i = 0; i < FileUtil.RESERVED_FILE_NAMES.length; i++) {
                    reservedFilesStringList = reservedFilesStringList + FileUtil.RESERVED_FILE_NAMES[i];
                    if (i < FileUtil.RESERVED_FILE_NAMES.length - 1) {
                        reservedFilesStringList = reservedFilesStringList + ", ";
                    }
                }
                // The joined list is the only format argument, so it fills placeholder 0 of the
                // message.
                message = messageFormat.format(new Object[] {
                    reservedFilesStringList
                });
                PilzMessageDialog.openPilzErrorDialog(Display.getCurrent().getActiveShell(), CommonMessages.Common_Safety_Calculator,
                        message);
                break;
            }

            case ExportMacro.EXPORT_FAILED_FILENAME_INVALID_ILLEGAL_CHAR: {
                String message = CommonMessages.ExportListDialog_Export_Illegal_Filename;
                MessageFormat messageFormat = new MessageFormat(message);

                String reservedCharsStringList = "";
                // Same joining as for the reserved names, here over the reserved characters.
                for (int i = 0; i < FileUtil.RESERVED_FILE_CHARS.length; i++) {
                    reservedCharsStringList = reservedCharsStringList + FileUtil.RESERVED_FILE_CHARS[i];
                    if (i < FileUtil.RESERVED_FILE_CHARS.length - 1) {
                        reservedCharsStringList = reservedCharsStringList + ", ";
                    }
                }
                message = messageFormat.format(new Object[] {
                    reservedCharsStringList
                });
                PilzMessageDialog.openPilzErrorDialog(Display.getCurrent().getActiveShell(), CommonMessages.Common_Safety_Calculator,
                        message);
                break;
            }

            case ExportMacro.EXPORT_FAILED_ERROR:
                PilzMessageDialog.openPilzErrorDialog(Display.getCurrent().getActiveShell(), CommonMessages.Common_Safety_Calculator,
                        CommonMessages.ScalcProject_Disk_full_warning_creating_or_saving);
                break;

            // Only a successful export shows an information dialog instead of an error.
            case ExportMacro.EXPORT_SUCCEEDED:
                PilzMessageDialog.openInformation(Display.getCurrent().getActiveShell(), CommonMessages.Common_Safety_Calculator,
                        CommonMessages.ExportListDialog_Export_Succeeded);
                break;

            default:
                break;
        }

    }

    /**
     * Export requires a license check but counts no uses, so there is no count limit to reach.
     */
    public boolean isLicenseCheckRequired() {
        return true;
    }

    public boolean isCountCheckRequired() {
        return false;
    }

    public boolean hasMaxCountReached() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dravera.ie.pascal.license.handler.LicenseCommandHandler#getMessageToDisplay()
     */
    public String getMessageToDisplay() {
        // The license message is the export-specific requirement text followed directly by the
        // purchase info, with no separator.
        return CommonMessages.ExportMacro_Full_license_reqd + CommonMessages.License_Purchase_Info;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dravera.ie.pascal.license.handler.LicenseCommandHandler#isErrorWindow()
     */
    public boolean isErrorWindow() {
        return false;
    }
}
