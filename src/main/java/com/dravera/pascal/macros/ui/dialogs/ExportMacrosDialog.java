/*
 * A title-area dialog that collects a file name and a destination directory for a macro export and
 * builds the full path from them. On each edit, the two text fields write their trimmed text into
 * filename and exportDirectory and call updatePageComplete. That method checks the name first and
 * the directory second, and marks the page complete only when both pass. The last directory used
 * is read from the common plugin's preference store in the constructor and written back only when
 * OK closes the dialog, so a cancelled export leaves it unchanged. Subclasses can add controls to
 * the destination group through createAdditionalControls.
 */
package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.common.PilzCommonPlugin;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzTitleAreaDialog;
import com.dravera.ie.pascal.common.presentaion.layout.PilzGridLayoutFactory;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.util.FileUtil;
import com.dravera.ie.pascal.help.PAScalHelpHandler;
import com.dravera.pascal.macros.provider.MacrosEditPlugin;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportMacrosDialog extends PilzTitleAreaDialog {

    /**
     * Kept as the parent for the directory chooser that the browse button opens.
     */
    final Shell parentShell;

    Text filenameText;
    Text directoryText;
    private Button browseButton;

    /**
     * Trimmed text of the directory field. It starts as the stored preference, and validation and
     * getExportPath read it.
     */
    protected String exportDirectory;
    /**
     * Trimmed text of the name field, without the extension that getExportPath appends.
     */
    String filename;

    private Group destinationGroup;
	private Group filenameGroup;
    
    private static final String ICON_PATH = "icons/wizard/export_wiz.gif"; //$NON-NLS-1$
    
	/**
	 * The filename argument is the initial text shown in the name field.
	 */
	public ExportMacrosDialog( Shell parentShell, String title, String message, String filename ) {
        super( parentShell, title, message );

        this.parentShell = parentShell;
        this.filename =filename;

        // okPressed writes this same preference key, so the dialog reopens on the directory of the
        // last completed export.
        exportDirectory = PilzCommonPlugin.getDefault().getPreferenceStore().getString( "lastDirectoryForMacroExport" );
    }

    @Override
    protected Control createContents( Composite parent ) {
        Control content = super.createContents( parent );
        // Validation runs here, after super.createContents has built the dialog area, because it
        // enables controls in both groups and those groups exist only from that point; it also
        // sets the first message.
        updatePageComplete();
        // Clears any error text so the dialog opens with only the message that validation set.
        setErrorMessage( null );
        
        setDialogImageDescriptor( MacrosEditPlugin.getImageDescriptor( ICON_PATH ) );
        
        parent.addHelpListener( new HelpListener(){
            public void helpRequested( HelpEvent e ) {
                PAScalHelpHandler.getInstance().launchContextSensitiveHelp( "DIA_EXPORT_MACROS" );
            }
        } );
        
        return content;
    }

    @Override
    protected Control createPilzDialogArea( Composite parent ) {
        Composite composite = new Composite( parent, SWT.NONE );
        GridData gd = new GridData( GridData.FILL_BOTH );
        composite.setLayoutData( gd );
        GridLayout compositeLayout = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
        // Two columns let each group span the full width through horizontalSpan 2.
        compositeLayout.numColumns = 2;
        composite.setLayout( compositeLayout );

        createDialogGroups( composite );

        return composite;
    }

    /**
     * Creates all pilz dialog groups. 
     * Name, destination
     *
     * @param parent The parent composite
     */
    protected void createDialogGroups( Composite parent ) {
        filenameGroup = new Group( parent, SWT.NONE );
        filenameGroup.setText( CommonMessages.ExportLibraryDialog_FilenameHeader );
        GridLayout layout = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
        layout.numColumns = 2;
        filenameGroup.setLayout( layout );
        GridData gd = new GridData( GridData.FILL_HORIZONTAL );
        gd.horizontalSpan = 2;
        filenameGroup.setLayoutData( gd );
        
        Label label = new Label( filenameGroup, SWT.NONE );
        label.setText( CommonMessages.ExportLibraryDialog_Filename );

        filenameText = new Text( filenameGroup, SWT.BORDER );
        // The initial text is set before the modify listener is attached, so no validation fires
        // while destinationGroup is still null.
        filenameText.setText( filename );
        filenameText.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
        filenameText.addModifyListener( new ModifyListener(){
            public void modifyText( ModifyEvent e ) {
                filename = filenameText.getText().trim();
                updatePageComplete();
                filenameText.setFocus();
            }
        } );
        
        destinationGroup = new Group( parent, SWT.NONE );
        destinationGroup.setText( CommonMessages.ExportLibraryDialog_Export_destination );
        GridLayout destinationGroupLayout = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
        // Three columns hold the directory label, the directory text and the browse button.
        destinationGroupLayout.numColumns = 3;
        destinationGroup.setLayout( destinationGroupLayout );
        GridData gd2 = new GridData( GridData.FILL_HORIZONTAL );
        gd2.horizontalSpan = 2;
        destinationGroup.setLayoutData( gd2 );

        Label dirLabel = new Label( destinationGroup, SWT.NONE );
        dirLabel.setText( CommonMessages.ExportLibraryDialog_Directory );

        directoryText = new Text( destinationGroup, SWT.BORDER );
        // As with the name field, this text is set before the listener exists, so it triggers no
        // validation.
        directoryText.setText( exportDirectory );
        directoryText.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
        directoryText.addModifyListener( new ModifyListener(){
            public void modifyText( ModifyEvent e ) {
                exportDirectory = directoryText.getText().trim();
                updatePageComplete();
                directoryText.setFocus();
            }
        } );

        browseButton = new Button( destinationGroup, SWT.NONE );
        browseButton.addSelectionListener( new SelectionListener(){

            public void widgetDefaultSelected( SelectionEvent e ) {
                // Nothing to do
            }

            public void widgetSelected( SelectionEvent e ) {
                DirectoryDialog dirChooser = new DirectoryDialog( parentShell );
                dirChooser.setText( CommonMessages.ExportLibraryDialog_Browse_for_folder );
                dirChooser.setMessage( CommonMessages.ExportLibraryDialog_select_the_export_destination );
                // open returns null when the chooser is cancelled; the current directory then
                // stays as it is.
                String selection =  dirChooser.open();
                if ( selection != null ) {
                    // setText fires the modify listener, which stores a trimmed copy and validates
                    // it; the next assignment then overwrites it with the chooser's path exactly
                    // as returned.
                    directoryText.setText( selection );
                    exportDirectory = selection;
                }
            }
        });
        browseButton.setText( CommonMessages.ExportLibraryDialog_Browse );

        // Called last, so any extra controls follow the browse button in the three-column grid.
        createAdditionalControls( destinationGroup );
    }
    
    /**
     * Hook for additional controls in the destination group. Does nothing by default and can be
     * overridden if needed.
     * 
     * @param parent
     *            The destination group
     */
    protected void createAdditionalControls(Composite parent) {
    }
    
    /**
     * Validates the current destination directory.
     */
    protected boolean validateDirectory() {

        // Reset dialog state
        setChildrenEnabled( false );
        // Each check starts from an incomplete page, so a false return leaves the page incomplete
        // with that check's message shown.
        setPageComplete( false );
        setChildrenEnabled( true );

        // Check for empty directory
        if ( (exportDirectory == null) || (exportDirectory.length() == 0) ) {
            // An empty directory gives an information message, unlike the error message for a path
            // that is not a directory.
            setMessage( CommonMessages.ExportLibraryDialog_The_export_destination_must_be_specified,
                    IMessageProvider.INFORMATION );
            return false;
        }

        // Check for physical directory
        File physicalDir = new File( exportDirectory );
        // A file of that name is no directory to export into.
        if ( !physicalDir.isDirectory() ) {
            // File.isDirectory is also false for a path that does not exist at all, so a missing
            // path gets this same message.
            setMessage( CommonMessages.ExportLibraryDialog_The_specified_directory_does_not_exist,
                    IMessageProvider.ERROR );
            return false;
        }

        return true;
    }
    
    /**
     * Validates the current filename.
     */
    protected boolean validateFilename() {

        // Reset dialog state
        setChildrenEnabled( false );
        setPageComplete( false );
        setChildrenEnabled( true );

        // Check for empty filename
        if ( (filename == null) || (filename.length() == 0) ) {
            // An empty name gives an information message; a name with bad characters gives an
            // error below.
            setMessage( CommonMessages.ExportLibraryDialog_The_filename_must_be_specified, IMessageProvider.INFORMATION );
            return false;
        }

        // Check for filename with invalid characters
        if ( !isValidFilename( filename ) ) {
            setMessage( CommonMessages.ExportLibraryDialog_invalid_filename, IMessageProvider.ERROR );
            return false;
        }
        return true;
    }

    /**
     * Verifies the filename for invalid characters.
     *
     * @param filename
     *            The name to verify
     * @return true, if valid filename, false otherwise
     */
    private static boolean isValidFilename( String filename ) {
        // Codes 1 and 2 from FileUtil.verifyFileName reject the name, and every other code accepts
        // it.
        switch ( FileUtil.verifyFileName( filename ) ) {
        case 1:
        case 2:
            return false;
        default:
            return true;
        }
    }
    
    /**
     * Updates the page complete state after a verified change to the names or destinations.
     */
    protected void updatePageComplete() {

        setChildrenEnabled( false );
        setPageComplete( false );
        setChildrenEnabled( true );

        // The name is checked before the directory, so while the name fails only its message
        // shows. For example, an empty name with a missing directory shows only the filename
        // message.
        if ( !validateFilename() ) {
            return;
        }

        if ( !validateDirectory() ) {
            return;
        }
        // Reached only when both checks returned true, after every earlier call had left the page
        // incomplete.
        setPageComplete( true );                        
    }
    
    /**
     * Sets the enabled state of all children of the destination and filename groups.
     */
    private void setChildrenEnabled( boolean enabled ) {
        // Every child is included, so controls added by createAdditionalControls are enabled and
        // disabled along with the built-in ones.
        for ( int i = 0; i < destinationGroup.getChildren().length; i++ ) {
            Control currentChild = destinationGroup.getChildren()[i];
            currentChild.setEnabled( enabled );
        }

        for ( int i = 0; i < filenameGroup.getChildren().length; i++ ) {
            Control currentChild = filenameGroup.getChildren()[i];
            currentChild.setEnabled( enabled );
        }
    }    
    
    /**
     * Adds a separator only when the directory does not already end with one, then appends the
     * name and the fixed macro extension. For example, directory /tmp/out and name m1 give
     * /tmp/out/m1.macro when the separator is /.
     */
    public String getExportPath() {
        String exportPath = exportDirectory;
        if ( !exportPath.endsWith( File.separator ) ) {
            exportPath += File.separator;
        }
        exportPath += filename + "." + "macro"; 

        return exportPath;      
    }

    @Override
    protected void okPressed() {      
        // Only an existing regular file triggers the overwrite prompt; any other path goes
        // straight to storing the directory and closing.
        File targetFile = new File(getExportPath());
        if (targetFile.isFile()) {
            // A result of 1 keeps this dialog open: a message is set, validation runs again, and
            // nothing is stored.
            if ( PilzMessageDialog.openPilzWarningDialog( Display.getCurrent().getActiveShell(),
                    CommonMessages.ExportLibraryDialog_Confirmation,CommonMessages.ExportLibraryDialog_Do_you_want_overwrite ) == 1 ) {
                setMessage( CommonMessages.ExportLibraryDialog_The_filename_must_be_specified, IMessageProvider.INFORMATION );
                updatePageComplete();
                return;                
            }
        }
        // Stored before super.okPressed closes the dialog, so the next export dialog starts in
        // this directory.
        PilzCommonPlugin.getDefault().getPreferenceStore().setValue( "lastDirectoryForMacroExport", exportDirectory );
        super.okPressed();
    }
}
