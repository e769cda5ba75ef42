/*
 * Lets the user pick a macro file, imports it through the MacroManager singleton, shows the
 * imported item's properties and chooses a destination folder from a tree borrowed from the open
 * MacroView. Every edit of the path text and every tree selection change runs validatePage again.
 * validatePage re-imports the file, fills the read-only fields, checks that the folder nesting
 * would not exceed MacroManager.MAX_FOLDERS_DEPTH and, when the item already exists in the target,
 * asks whether to overwrite or copy. The chosen CommitActionEnum is stored on the manager
 * singleton, not in the dialog. After OK, callers read getTargetFolder and getImportFilePath.
 */
package com.dravera.pascal.macros.ui.dialogs;

import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzTitleAreaDialog;
import com.dravera.ie.pascal.common.presentaion.layout.PilzGridLayoutFactory;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.help.PAScalHelpHandler;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.macros.util.MacroVersions;
import com.dravera.pascal.macros.imports.ImportMacro;
import com.dravera.pascal.macros.imports.ImportMacro.ImportMacrosResults;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.manager.MacroManager.CommitActionEnum;
import com.dravera.pascal.macros.ui.MacroTreeSorter;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.edit.provider.ItemProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ImportMacroDialog extends PilzTitleAreaDialog{
	
	/**
	 * First element of the tree selection at the last validation that had a selection; it keeps
	 * that value when the selection is later cleared.
	 */
	private MacroFolder targetFolder;
	/**
	 * Package-visible because BrowseButtonListener writes it directly; validatePage replaces it
	 * with the trimmed path text after each successful import.
	 */
	String importFilePath;

	Text macroPathText;

	private Button browseButton;
	
	protected Text nameText;
	protected Text typeText;
	protected Text createdText;
	protected Text modifiedText;
	/**
	 * Result of the last successful import: a MacroRoot, MacroFolder or MacroType as far as the
	 * checks below go. It is set to null by a failed import result.
	 */
	private Object importedData;
	
	/**
	 * Version reported by the last successful import; null is treated as outdated by
	 * isOutdatedVersion.
	 */
	private MacroVersions macroVersion;
	/**
	 * Stays null when the MacroView is not open, because createFolderTree then returns before
	 * creating it.
	 */
	TreeViewer folderTreeViewer;


	public ImportMacroDialog(Shell parentShell) {
		super(parentShell, CommonMessages.ImportMacroDialog_Import_Lists, CommonMessages.ImportMacroDialog_Macros);
	}

	@Override
	protected Control createContents(Composite parent) {
		// The dialog area and buttons must exist before validatePage runs, since it reads
		// macroPathText and sets the page state. With the initially empty path it only shows the
		// select-a-file hint and leaves the page incomplete.
		Control control = super.createContents(parent);
		validatePage();
		return control;
	}

	protected Control createPilzDialogArea(Composite parent) {
		Composite child = new Composite(parent, SWT.NULL); 
		GridDataFactory.fillDefaults().grab(true, true).applyTo(child);
		// Two columns: the macro section spans both, while the property group and the folder tree
		// sit side by side beneath it.
		GridLayoutFactory.swtDefaults().margins(12, 12).spacing(10, 10).numColumns(2).applyTo(child);
		

		//Add help listener
		parent.addHelpListener(new ContextHelpListener(this));

		createMacroSection(child);

		createImportInfoGroup(child);

		createFolderTree(child);

		return child;
	}

	
	/**
	 * One three-column row holding the label, the editable path text and the browse button.
	 */
	protected void createMacroSection(Composite child) {
		Composite container = new Composite(child, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		container.setLayoutData(gridData);
		GridLayout gridLayout = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
		gridLayout.numColumns = 3;
		container.setLayout(gridLayout);
		
		Label macroLabel = new Label(container, SWT.NONE);
		macroLabel.setText(CommonMessages.ImportMacroDialog_Macro_Label + ":"); //$NON-NLS-1$
		
		macroPathText = new Text(container, SWT.BORDER);
		macroPathText.setText(""); //$NON-NLS-1$
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		macroPathText.setLayoutData(gridData);
		
		browseButton = new Button(container, SWT.NONE);
		browseButton.setText(CommonMessages.ImportLibraryDialog_Browse);
		
		// Must run after both widgets are created, because addListeners dereferences browseButton
		// and macroPathText.
		addListeners(container);
	}

	protected void createImportInfoGroup(Composite child) {
		Group importInfoGroup = new Group(child, SWT.NONE);
		importInfoGroup.setText(CommonMessages.ExportLibraryDialog_Library_properties);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.minimumWidth = 300;
		importInfoGroup.setLayoutData(gridData);
		GridLayout gridLayout = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
		gridLayout.numColumns = 2;
		importInfoGroup.setLayout(gridLayout);
		
		//Type
		Label typeLabel = new Label(importInfoGroup, SWT.NONE);
		typeLabel.setText(CommonMessages.ImportListDialog_Type);
		
		// Read-only because these fields only display what fillImportInfo derives from
		// importedData.
		typeText = new Text(importInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		typeText.setLayoutData(gridData);

		// Name
		Label nameLabel = new Label(importInfoGroup, SWT.NONE);
		nameLabel.setText(CommonMessages.ImportListDialog_Name);

		nameText = new Text(importInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(gridData);


		// Created
		Label createdLabel = new Label(importInfoGroup, SWT.NONE);
		createdLabel.setText(CommonMessages.ImportListDialog_Created_at);

		createdText = new Text(importInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		createdText.setLayoutData(gridData);


		// Modified
		Label modifiedLabel = new Label(importInfoGroup, SWT.NONE);
		modifiedLabel.setText(CommonMessages.ImportListDialog_Last_Modified);

		modifiedText = new Text(importInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		modifiedText.setLayoutData(gridData);
	}

	
	/**
	 * Builds the destination tree from the active workbench page's MacroView, reusing that view's
	 * adapter factory for content and labels. Without the view no group is added at all.
	 */
	protected void createFolderTree(Composite child){
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		IViewPart viewPart = activePage.findView("com.dravera.pascal.macros.ui.view.MacroView"); //$NON-NLS-1$
		
		if(viewPart == null){
			return;
		}
		
		/* create group for treeviewer */
		Group folderTreeGroup = new Group(child, SWT.NONE);
		folderTreeGroup.setText(CommonMessages.ImportListDialog_Select_destination_folder);

		GridData gid = new GridData(GridData.FILL_BOTH);
		folderTreeGroup.setLayoutData(gid);

		GridLayout gil = PilzGridLayoutFactory.getGridLayoutForPilzStandard();
		folderTreeGroup.setLayout(gil);
		
		MacroView macroView = (MacroView) viewPart;

		/* create treeviewer */
		folderTreeViewer = new TreeViewer(folderTreeGroup, SWT.BORDER | SWT.V_SCROLL);
		folderTreeViewer.setContentProvider(new AdapterFactoryContentProvider(macroView.getAdapterFactory()));
		folderTreeViewer.setLabelProvider(new AdapterFactoryLabelProvider(macroView.getAdapterFactory()));
		folderTreeViewer.getTree().addKeyListener(new ExpandCollapseKeyListener(this));

		folderTreeViewer.setSorter(new MacroTreeSorter());
		// Hides MacroType nodes so only folder-level nodes can be chosen as a destination.
		folderTreeViewer.addFilter(new FoldersOnlyFilter(this));

		folderTreeViewer.addSelectionChangedListener(new TargetFolderSelectionListener(this));

		// The macro lists object is wrapped in a one-element ItemProvider so it appears as a
		// single top-level node instead of being the invisible input.
		List<Object> input = new ArrayList<Object>();
		input.add(MacroManager.getSingleton().getMacroLists());
		folderTreeViewer.setInput(new ItemProvider(macroView.getAdapterFactory(), input));
		gid = new GridData(GridData.FILL_BOTH);
		folderTreeViewer.getTree().setLayoutData(gid);
		// Level 2 shows the top node and its direct children; Shift with '+' or '-' expands or
		// collapses the rest.
		folderTreeViewer.expandToLevel(2);
	
	}
	
	
	protected void addListeners(Composite parent) {
		
		browseButton.addSelectionListener(new BrowseButtonListener(this, parent));
		
		macroPathText.addModifyListener(new MacroPathModifyListener(this));
	}

	/**
	 * True when no version was recorded or it differs from MacroVersions.LATEST_MACRO_VERSION.
	 */
	private boolean isOutdatedVersion(){
		if(macroVersion == null || !macroVersion.equals(MacroVersions.LATEST_MACRO_VERSION)){
			return true;
		}
		return false;
	}

	final void validatePage(){
		
		String importedFile = macroPathText.getText().trim();
		// Marked incomplete first so every early return below leaves the page incomplete.
		setPageComplete(false);
	
		if (importedFile.isEmpty()) {
			setMessage(CommonMessages.ImportListDialog_Select_a_file_to_import, IMessageProvider.INFORMATION);
			return;
		}
		
		// importSelectedFile sets its own error message on failure, so nothing is shown here.
		if(!importSelectedFile(importedFile)){
			return;
		}else{
			importFilePath = importedFile;
			fillImportInfo();
		}
		
		// Without the macro view there is no destination tree, so no folder can be picked.
		IStructuredSelection selection = folderTreeViewer == null ? null : (IStructuredSelection) folderTreeViewer.getSelection();
		
		//check if macro has the latest version
		String startMessage = isOutdatedVersion() ? CommonMessages.Macros_ImportMacroDialog_Selected_Macro_Is_Not_Latest_Version:  ""; //$NON-NLS-1$
		// The outdated-version prefix is prepended to every later message, and its presence turns
		// them from information into warnings.
		int msgtype = IMessageProvider.WARNING;
		if(startMessage.isEmpty()){
			msgtype = IMessageProvider.INFORMATION;
		}
		
		if(selection != null && !selection.isEmpty()){
			// The viewer was created without SWT.MULTI, so the selection holds at most one
			// element.
			targetFolder = (MacroFolder) selection.getFirstElement();
			
			/* check if imported folders depth */
			if(importedData != null && importedData instanceof MacroFolder){
				List<MacroFolder> foldersToCheck = new ArrayList<MacroFolder>();
				
				if(importedData instanceof MacroRoot){
					foldersToCheck.addAll(((MacroRoot) importedData).getFolders());
				}else {
					foldersToCheck.add((MacroFolder) importedData);
				}
				
				for (MacroFolder macroFolder : foldersToCheck) {
					int importingFolderMinimumDepth = MacroManager.calculateFolderDepth( macroFolder );
					int targetFolderDepth = MacroManager.calculateFolderDepth( targetFolder ) + 1;
					MacroFolder deppestFolder = MacroManager.getSingleton().getDeepestChildFolder( macroFolder );
					if(deppestFolder != null){
						// Depth after import is the target depth plus the imported subtree's
						// height plus one. Example: target depth 2, imported folder depth 1,
						// deepest child depth 3 gives 2 + (3 − 1) + 1 = 5; with no deeper child it
						// is 2 + 1 = 3.
						targetFolderDepth = MacroManager.calculateFolderDepth( targetFolder ) + (MacroManager.calculateFolderDepth( deppestFolder ) - importingFolderMinimumDepth) + 1;
					}
	
					// The first folder over the limit ends validation with the page still
					// incomplete.
					if( targetFolderDepth > MacroManager.MAX_FOLDERS_DEPTH ){
						MessageFormat mf = new MessageFormat(CommonMessages.Folders_cannot_be_added_too_many_levels);
	
						setMessage(startMessage + mf.format(new Object[]{MacroManager.MAX_FOLDERS_DEPTH}), msgtype);
						return;
					}
				}
	
			}
			
			if(MacroManager.getSingleton().doesImportFileAlreadyExist(importedData, targetFolder)){
				String itemName = null;
				if(importedData instanceof MacroRoot){
					itemName = ((MacroRoot) importedData).getName();
				}else if(importedData instanceof MacroFolder){
					itemName = ((MacroFolder) importedData).getName();
				}else if(importedData instanceof MacroType){
					itemName = ((MacroType) importedData).getName();
				}
				
				// Falls back to the file name when importedData is none of the three known types.
				if(itemName == null){
					itemName = new File(importFilePath).getName();
				}
				
				// The question is asked again on every validation that reaches this point,
				// including each keystroke in the path text while a target is selected.
				int response = PilzMessageDialog.openPilzQuestionDialog(getParentShell(), CommonMessages.Common_Safety_Calculator, 
						MessageFormat.format(CommonMessages.ImportMacroDialog_overwrite_info, itemName));
				
				// OK maps to overwrite, CANCEL to copy, and any other response to the CANCEL
				// commit action. The page is marked complete in all three cases; okPressed then
				// decides whether the dialog closes.
				if(response == MessageDialog.OK){
					MacroManager.getSingleton().setCommitActionEnum(CommitActionEnum.OVERWRITE);
					setPageComplete(true);
					setMessage(startMessage + MessageFormat.format(CommonMessages.ImportListDialog_overwrite_action_chosen, itemName), msgtype);
				}else if(response == MessageDialog.CANCEL){
					MacroManager.getSingleton().setCommitActionEnum(CommitActionEnum.COPY);
					setPageComplete(true);
					setMessage(startMessage + MessageFormat.format(CommonMessages.ImportListDialog_copy_action_chosen, itemName), msgtype);
				}else{
					MacroManager.getSingleton().setCommitActionEnum(CommitActionEnum.CANCEL);
					setPageComplete(true);
					setMessage(startMessage + CommonMessages.ImportListDialog_Select_a_file_to_import, msgtype);
				}
			}else{
				// No conflict, so the item is inserted. The message left by earlier steps stays as
				// it is.
				MacroManager.getSingleton().setCommitActionEnum(CommitActionEnum.INSERT);
				setPageComplete(true);
			}

		}else{
			// An imported file but no destination yet, or no tree at all when the MacroView is
			// closed.
			setMessage(startMessage + CommonMessages.ImportListDialog_Select_destination_folder, msgtype);
		}

	}

	/**
	 * Returns true only for IMPORT_SUCCEEDED, which is also the only case that updates
	 * macroVersion and importedData.
	 */
	private boolean importSelectedFile(String importedFile) {

		File file = new File(importedFile);
		// A missing file is reported before the manager is called, and importedData keeps its
		// previous value.
		if(!file.exists()){
			setMessage(CommonMessages.ImportLibraryDialog_The_system_cannot_find_the_file_specified, IMessageProvider.ERROR);
			return false;
		}

		ImportMacrosResults results = MacroManager.getSingleton().importFile(importedFile);
		
		// Only a successful import is accepted. The failed results clear importedData and report
		// invalid content. Any other code is rejected without a new message and keeps the previous
		// importedData.
		switch (results.getImportResult()) {
		case ImportMacro.IMPORT_FAILED_INVALID_FILE: case ImportMacro.IMPORT_FAILED_FILE_NOT_PRESENT: case ImportMacro.IMPORT_FAILED_ERROR:
			setMessage(CommonMessages.ImportLibraryDialog_The_selected_file_has_invalid_files, IMessageProvider.ERROR);
			importedData = null;
			return false;
		case ImportMacro.IMPORT_SUCCEEDED:
			macroVersion = results.getMacroVersion();
			importedData = results.getImportedData();
			return true;
		default:
			break;
		}
		
		return false;
	}

	/**
	 * MacroRoot is tested before MacroFolder because a root also passes the MacroFolder test used
	 * in validatePage. Folders show an unknown date; a macro's dates use the default locale's
	 * date-time format.
	 */
	private void fillImportInfo(){
		if(importedData != null){
			if(importedData instanceof MacroRoot){
				typeText.setText(CommonMessages.ImportMacroDialog_Macro_Folder);
				nameText.setText(CommonMessages.ImportListDialog_Various_Folders);
				createdText.setText(CommonMessages.OnlineUpdateSistema_Unknown);
				modifiedText.setText(CommonMessages.OnlineUpdateSistema_Unknown);
			}else if(importedData instanceof MacroFolder){
				typeText.setText(CommonMessages.ImportMacroDialog_Macro_Folder);
				nameText.setText(((MacroFolder) importedData).getName());
				createdText.setText(CommonMessages.OnlineUpdateSistema_Unknown);
				modifiedText.setText(CommonMessages.OnlineUpdateSistema_Unknown);
			}else if(importedData instanceof MacroType){
				typeText.setText(CommonMessages.ImportMacroDialog_Macro);
				nameText.setText(((MacroType) importedData).getName());
				createdText.setText(DateFormat.getDateTimeInstance().format(((MacroType) importedData).getCreationDate()));
				modifiedText.setText(DateFormat.getDateTimeInstance().format(((MacroType) importedData).getModificationDate()));
			}
		}else{
			// Cleared only when the last failed import set importedData to null.
			typeText.setText(""); //$NON-NLS-1$
			nameText.setText(""); //$NON-NLS-1$
			createdText.setText(""); //$NON-NLS-1$
			modifiedText.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Meaningful after OK, once validatePage has stored the last selected destination.
	 */
	public MacroFolder getTargetFolder() {
		return targetFolder;
	}

	/**
	 * Holds the path of the last successful import, or whatever the browse dialog last returned.
	 */
	public String getImportFilePath() {
		return importFilePath;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// The CANCEL commit action means the user declined both overwrite and copy, so OK
		// validates again, which asks the question again, instead of closing the dialog.
		if(CommitActionEnum.CANCEL == MacroManager.getSingleton().getCommitActionEnum()){
			validatePage();
		}else{
			super.okPressed();
		}
	}

	/**
	 * Opens the fixed help context for this dialog; the stored dialog reference is not used.
	 */
	private static class ContextHelpListener implements HelpListener {
		final ImportMacroDialog dialog;

		ContextHelpListener(ImportMacroDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void helpRequested(HelpEvent e) {
			PAScalHelpHandler.getInstance().launchContextSensitiveHelp( "DIA_IMPORT_MACROS" ); //$NON-NLS-1$
		}
	}

	private static class ExpandCollapseKeyListener extends KeyAdapter {
		final ImportMacroDialog dialog;

		ExpandCollapseKeyListener(ImportMacroDialog dialog) {
			this.dialog = dialog;
		}

		/*
		 * Shift and '+' expands the whole tree, Shift and '-' collapses it.
		 */
		@Override
		public void keyReleased(KeyEvent e) {

			// Only the key release is handled, and the Shift bit must be set in the state mask.
			if (e.character == '+' && (e.stateMask & SWT.SHIFT) != 0) {
				dialog.folderTreeViewer.expandAll();
			} else if (e.character == '-' && (e.stateMask & SWT.SHIFT) != 0) {
				dialog.folderTreeViewer.collapseAll();
			}
		}

	}

	private static class FoldersOnlyFilter extends ViewerFilter {
		final ImportMacroDialog dialog;

		FoldersOnlyFilter(ImportMacroDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement,
				Object element) {
			// Only MacroType elements are hidden; every other element, folders included, passes.
			if (element instanceof MacroType) {
				return false;
			}
			return true;
		}
	}

	private static class TargetFolderSelectionListener implements ISelectionChangedListener {
		final ImportMacroDialog dialog;

		TargetFolderSelectionListener(ImportMacroDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			// Selecting a different destination re-runs the whole validation, including the import
			// of the file.
			dialog.validatePage();
		}
	}

	private static class BrowseButtonListener implements SelectionListener {
		final ImportMacroDialog dialog;

		BrowseButtonListener(ImportMacroDialog dialog, Composite parent) {
			this.dialog = dialog;
			this.composite = parent;
		}

		private final Composite composite;

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {
			// Opened on the shell of the section's container, filtered to the macro file
			// extension.
			FileDialog fd = new FileDialog(composite.getShell());
			fd.setText(CommonMessages.ImportLibraryDialog_Browse_for_file);
			fd.setFilterExtensions(new String[] { "*.macro" }); //$NON-NLS-1$
			// The filter label combines the macro message text with "(macro)".
			String filterName = new MessageFormat(CommonMessages.ImportMacroDialog_Macro + " ({0})") //$NON-NLS-1$
					.format(new Object[] { "macro" }); //$NON-NLS-1$
			fd.setFilterNames(new String[] { filterName });

			// FileDialog.open returns null when the user cancels; the path text is then left
			// unchanged. Setting the text fires MacroPathModifyListener and thus validation.
			dialog.importFilePath = fd.open();
			if (dialog.importFilePath != null) {
				dialog.macroPathText.setText(dialog.importFilePath);
			}
		}
	}

	private static class MacroPathModifyListener implements ModifyListener {
		final ImportMacroDialog dialog;

		MacroPathModifyListener(ImportMacroDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Any change to the path text, typed or set by the browse button, re-runs validatePage.
		 */
		public void modifyText(ModifyEvent e) {
			dialog.validatePage();
		}
	}
}
