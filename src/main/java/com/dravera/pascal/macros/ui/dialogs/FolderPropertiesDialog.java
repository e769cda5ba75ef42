/*
 * A title-area dialog that asks for a macro folder's name, starting from the folder's current name
 * or an empty string when it has none. Each edit trims the text into folderName and runs
 * validateInput again. validateInput also runs once when the buttons are created, so the starting
 * name is judged before any typing. A name passes only if it has a non-blank character and
 * MacroManager.validateFolderName accepts it together with the original name and the parent
 * folder. Callers read the result through getFolderName after the dialog closes.
 */
package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.common.presentaion.dialog.PilzTitleAreaDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.help.PAScalHelpHandler;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.pascal.macros.manager.MacroManager;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to query a name for a folder.
 *
 */
public class FolderPropertiesDialog extends PilzTitleAreaDialog {
    
    Text nameText = null;
    String folderName = null;
    /**
     * The folder's name when the dialog opened. It stays fixed while folderName is edited, and it
     * is handed to MacroManager with every check.
     */
    private String originalName = null;
    /**
     * Passed to MacroManager.validateFolderName with every check; this dialog never changes it.
     */
    private MacroFolder parentFolder = null;
    
    private static int TEXT_WIDTH_HINT = 250;    
    private static int LABEL_WIDTH_HINT = 100;    

    public FolderPropertiesDialog( Shell parentShell, MacroFolder macroFolder, MacroFolder parentFolder ) {
		super( parentShell,CommonMessages.FolderPropertiesDialog_Folder_title,CommonMessages.FolderPropertiesDialog_Edit_folder_properties);
		
		this.parentFolder = parentFolder;
		// folderName and originalName start equal; only folderName follows the user's edits.
		this.folderName = macroFolder.getName();
		this.originalName = macroFolder.getName();
		
		if ( folderName == null ) {
			// Default value
			folderName = ""; //$NON-NLS-1$
		}
	}
    
    public String getFolderName() {
		return folderName;
	}
    
    /**
     * Fixed starting size in pixels, whatever the content needs.
     */
    public Point getInitialSize() {
        return new Point( 450, 230 );
    }
    
    @Override
    protected void createButtonsForButtonBar( Composite parent ) {
        super.createButtonsForButtonBar( parent );
        // The modify listener fires only on edits, so this call is what checks the starting name.
        // For example, a folder with no name opens with the page incomplete.
        validateInput();
    }
    
    @Override
    protected Control createContents( Composite parent ) {
        Control control = super.createContents( parent );
        parent.addHelpListener( new HelpListener(){
            public void helpRequested( HelpEvent e ) {
                PAScalHelpHandler.getInstance().launchContextSensitiveHelp( "DIA_CREATE_MACRO_FOLDER" );
            }
        } );
        return control;
    }
    
    @Override
    protected Control createPilzDialogArea( Composite parent ) {
        Composite composite = new Composite( parent, SWT.NONE );
        
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout( layout );
        
        Label label = new Label( composite, SWT.NONE );
        label.setText( CommonMessages.FolderPropertiesDialog_Name ); 
        GridData data = new GridData();
        data.horizontalAlignment = SWT.FILL;
        data.grabExcessHorizontalSpace = true;
        data.widthHint = LABEL_WIDTH_HINT;
        label.setLayoutData( data );
        
        nameText = new Text( composite, SWT.BORDER );
        GridData data2 = new GridData();
        data2.horizontalAlignment = SWT.FILL;
        data2.grabExcessHorizontalSpace = true;
        data2.widthHint = TEXT_WIDTH_HINT;
        nameText.setLayoutData( data2 );
        // The text is set before the listener is attached, so it triggers no validation.
        nameText.setText( folderName );
        
        nameText.addModifyListener( new ModifyListener(){
            public void modifyText( ModifyEvent e ) {
                folderName = nameText.getText().trim();
                validateInput();
            }
        } );
        
        composite.layout();
        
        return composite;
    }
    
    /**
     * The page starts complete, with the dialog's own message, and each failing check clears it,
     * sets a message and returns. The blank check comes first, so an empty name never reaches
     * MacroManager.
     */
    protected void validateInput() {
        // Resetting first means a name that failed earlier and now passes gets the default message
        // back.
        setPageComplete( true );
        setMessage( CommonMessages.FolderPropertiesDialog_Edit_folder_properties );

        if ( nameText.getText().trim().length() == 0 ) {
            setPageComplete( false );
            setMessage( CommonMessages.FolderPropertiesDialog_Folder_names_must_include_none_whitespace_character, IMessageProvider.INFORMATION );
            return;
        }
        
        // getFolderName returns the trimmed text that the modify listener stored.
        if ( !MacroManager.validateFolderName(getFolderName(), originalName, parentFolder) ) {
            setPageComplete( false );
            setMessage( CommonMessages.FolderPropertiesDialog_Name_clashes_with_existing_macro, IMessageProvider.INFORMATION );
            return;
        }
        
    }
    
    @Override
    protected void okPressed() {
    	// Save name
    	folderName = nameText.getText().trim();
        // folderName was re-read and trimmed just above, so getFolderName returns the field's
        // final trimmed text after the dialog closes.
        super.okPressed();
    }
    
}
