/*
 * Loads, holds and saves the tree of macro folders and macros, and lets the rest of the
 * application change it. A lazily created singleton reads the tree from an XMI file in the
 * libraries folder on first access. If that file needs it, the file is upgraded and backed up
 * first. If there is no file, a sample tree is built and saved instead. Edits are turned into EMF
 * commands and run on the editing domain of the macro view. Each edit then goes through
 * propertyChanged, which saves when asked, checks every configured component against the device
 * library for warnings, and notifies the registered listeners. Static helpers inspect
 * drag-and-drop selections and build new macros from copies of SRPs.
 */
package com.dravera.pascal.macros.manager;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.common.PAScalDisplay;
import com.dravera.ie.pascal.common.listener.IPropertyChangedListner;
import com.dravera.ie.pascal.common.presentaion.dialog.PilzMessageDialog;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.resources.NLS;
import com.dravera.ie.pascal.common.util.CharacterEncoding;
import com.dravera.ie.pascal.common.util.FileUtils;
import com.dravera.ie.pascal.common.util.IPAScalConstants;
import com.dravera.ie.pascal.common.util.PAScalCommonUtil;
import com.dravera.ie.pascal.common.util.StructuredSelectionUtils;
import com.dravera.ie.pascal.library.Device;
import com.dravera.ie.pascal.library.DeviceLibrary;
import com.dravera.ie.pascal.library.Language;
import com.dravera.ie.pascal.library.UseCase;
import com.dravera.ie.pascal.library.exception.LibraryException;
import com.dravera.ie.pascal.library.service.ElementType;
import com.dravera.ie.pascal.library.service.ILibraryService;
import com.dravera.ie.pascal.macros.MacroFactory;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.macros.ui.service.MacroUpgradeServiceConsumer;
import com.dravera.ie.pascal.macros.util.MacroVersions;
import com.dravera.ie.pascal.project.Channel;
import com.dravera.ie.pascal.project.ConfiguredComponentType;
import com.dravera.ie.pascal.project.ProjComponentType;
import com.dravera.ie.pascal.project.ProjectFactory;
import com.dravera.ie.pascal.project.SRFType;
import com.dravera.ie.pascal.project.SRPType;
import com.dravera.ie.pascal.project.SRPTypePL;
import com.dravera.ie.pascal.project.SRPTypeSIL;
import com.dravera.ie.pascal.srf.editor.widgets.SRPWiget;
import com.dravera.ie.pascal.warnings.service.IWarningsService;
import com.dravera.ie.pascal.warnings.service.Warning;
import com.dravera.pascal.macros.LibraryServiceConsumer;
import com.dravera.pascal.macros.WarningsServiceConsumer;
import com.dravera.pascal.macros.exports.ExportMacro;
import com.dravera.pascal.macros.imports.ImportMacro;
import com.dravera.pascal.macros.imports.ImportMacro.ImportMacrosResults;
import com.dravera.pascal.macros.ui.dialogs.FolderPropertiesDialog;
import com.dravera.pascal.macros.ui.dialogs.MacroPropertiesDialog;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class MacroManager implements IPropertyChangedListner {

	/**
	 * Listeners told after every propertyChanged call; the set ignores duplicate registrations,
	 * and null entries are skipped when notifying.
	 */
	private final Set propertyChangedListeners = new HashSet();
	/**
	 * Root of the loaded tree; set by loadMacrosFromFile or loadSampleMacros and walked by
	 * updateWarnings.
	 */
	private MacroRoot macroRoot;
	/**
	 * One resource set shared by loading, saving, import and export; saveMacros writes every
	 * resource in it.
	 */
	final ResourceSetImpl resourceSet;
	/**
	 * Refilled by updateWarnings; checkComponentWarnings adds to this field directly while the
	 * tree is walked.
	 */
	private final List warnings = new ArrayList();

	private boolean macrosLoaded = false;

	/**
	 * Guards loadMacros against starting again while a load is already running.
	 */
	private boolean macroLoading;

	private static MacroManager singleton = null;
	/**
	 * Decides how commitImport treats name clashes; it must be set before commitImport sees a
	 * folder or macro, since it is compared with equals.
	 */
	private CommitActionEnum commitActionEnum;

	/**
	 * Cached so that the last domain found can still be returned when the view cannot be reached.
	 */
	private static EditingDomain editingDomain;
	private static final ApplicationLogger logger = ApplicationLogger.getLogger(MacroManager.class);

	/**
	 * All three result codes share the value 0, so callers cannot tell them apart by number.
	 */
	public static final int ITEM_NOT_PRESENT = 0;
	public static final int DELETE_SUCCESSFUL = ITEM_NOT_PRESENT;
	public static final int EDIT_SUCCESSFUL = ITEM_NOT_PRESENT;
	public static int MAX_FOLDERS_DEPTH = 1;

	private MacroManager() {

		resourceSet = new ResourceSetImpl();
		// Files with the .macro extension are read and written as XMI.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("macro", new XMIResourceFactoryImpl());
		// Maps this namespace URI to the macro package, so that elements in a .macro file become
		// macro model objects.
		resourceSet.getPackageRegistry().put("www.dravera.com/pascal/v1.6.0/macro.xsd", MacroPackage.eINSTANCE);

	}

	/**
	 * Created on the first call. Static methods that use the singleton field directly, such as
	 * addMacro, expect this to have run before.
	 */
	public static MacroManager getSingleton(){
		if (singleton == null)
			singleton = new MacroManager();

		return singleton;
	}

	/**
	 * True when the drag selection holds any folder at all; a drop target can use this to refuse
	 * folders.
	 */
	public static boolean localSelectionTransferHasAtLeastOneFolder(){
		ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) sel;
			for (Object object : structuredSelection.toArray()) {
				if (object instanceof MacroFolder)
					return true;
			}
		}
		return false;
	}

	/**
	 * True when a dragged element is already a direct child of the given folder, so dropping it
	 * there would not move it.
	 */
	public static boolean localSelectionTransferElementHasParentFolder(MacroFolder macroFolder){
		ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) sel;
			for (Object object : structuredSelection.toArray()) {
				if (object instanceof EObject && ((EObject) object).eContainer() == macroFolder)
					return true;
			}
		}
		return false;
	}

	/**
	 * The path holds the folder and each of its ancestors below the root. The loop expects the
	 * folder to sit under a MacroRoot, because a missing container would end the walk on null.
	 */
	public static boolean localSelectionTransferContainsFolderInPathOf(MacroFolder macroFolder){
		List<EObject> path = new ArrayList<EObject>();
		EObject statFolder = macroFolder;
		while (!(statFolder instanceof MacroRoot)) {
			path.add(statFolder);
			statFolder = statFolder.eContainer();
		}

		ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) sel;
			for (Object object : structuredSelection.toArray()) {
				// A hit means a folder would be dropped into itself or into one of its own
				// descendants.
				if (path.contains(object))
					return true;
			}
		}
		return false;
	}

	public static boolean localSelectionTransferContainsFolder(MacroFolder macroFolder){
		ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) sel;
			for (Object object : structuredSelection.toArray()) {
				if (object == macroFolder)
					return true;
			}
		}
		return false;
	}

	/**
	 * The root is -1, a folder held directly by the root is 0, and a folder inside that one is 1.
	 * Any exception is swallowed and the count reached so far is returned.
	 */
	public static int calculateFolderDepth(MacroFolder macroFolder){
		if (macroFolder instanceof MacroRoot)
			return -1;
		int counter = 0;
		try {

			EObject eObject = macroFolder.eContainer();
			while (eObject != null && !(eObject instanceof MacroRoot)) {
				eObject = eObject.eContainer();
				counter++;
			}
		} catch (Exception e) {
		}
		return counter;
	}

	/**
	 * A selection of exactly one SRF becomes a macro of the whole SRF, named after it.
	 */
	public static MacroType createMacroFromStructuredSelection(StructuredSelection selectedSRPs){
		if (StructuredSelectionUtils.countInstancesOfType(selectedSRPs, SRFType.class) > 0 && selectedSRPs.size() == 1) {
			return MacroManager.createMacroFromSRF((SRFType) selectedSRPs.getFirstElement());
		}

		// Every element must be an SRP or an SRP widget, or no macro is made and null is returned.
		List srpsModels = new ArrayList();
		for (Object object : selectedSRPs.toList()) {
			if (object instanceof SRPType)
				srpsModels.add((SRPType) object);
			else if (object instanceof SRPWiget)
				srpsModels.add(((SRPWiget) object).getModel());
			else
				return null;
		}

		// Puts the SRPs back into their order inside the SRF. For example, SRPs at indices 3 and 1
		// go into slots 3 and 1 of a four-slot array, and the empty slots are then dropped, giving
		// [index 1, index 3].
		List<SRPType> list = new ArrayList<SRPType>();
		if (srpsModels != null) {
			int k = 0;
			int maxPos = 0;
			for (SRPType srp : (List<SRPType>) srpsModels) {
				// The largest index sets the array size.
				int indexOf = ((SRFType) srp.eContainer()).getSRP().indexOf(srpsModels.get(k));
				if (indexOf > maxPos)
					maxPos = indexOf;
				k++;
			}
			SRPType[] vect = new SRPType[maxPos + 1];
			Iterator elements = srpsModels.iterator();
			int j = 0;
			while (elements.hasNext())
				vect[((SRFType) ((SRPType) elements.next()).eContainer()).getSRP().indexOf(srpsModels.get(j++))] = (SRPType) srpsModels
						.get(j - 1);
			list.addAll(Arrays.asList(vect));
			list.removeAll(Collections.singletonList(null));
		}
		return createMacroFromSRPs(list);
	}

	/**
	 * Keeps the widgets' order and does not re-sort it.
	 */
	public static MacroType createMacroFromSRPWidgets(ArrayList<SRPWiget> list){
		List<SRPType> vect = new ArrayList<SRPType>();
		for (SRPWiget srpWiget : list)
			vect.add(srpWiget.getModel());
		return createMacroFromSRPs(vect);
	}

	public static MacroType createMacroFromSRF(SRFType srfType){
		List<SRPType> srpList = new ArrayList<SRPType>();
		srpList.addAll(srfType.getSRP());
		MacroType macro = createMacroFromSRPs(srpList);
		macro.setName(srfType.getName());
		return macro;

	}

	/**
	 * Needs at least one SRP, because the SRF's project standard is taken from the first one.
	 */
	public static MacroType createMacroFromSRPs(List<SRPType> srps){
		MacroType macroType = MacroFactory.eINSTANCE.createMacroType();
		macroType.setFileVersion(MacroVersions.LATEST_MACRO_VERSION.getVersionStr());
		// The author is the operating-system user running the application.
		String user = System.getProperty("user.name");
		macroType.setAuthor(user);
		macroType.setCreationDate(new Date());
		macroType.setModificationDate(new Date());

		SRFType srfType = ProjectFactory.eINSTANCE.createSRFType(srps.get(0).getProjectStandard());
		macroType.setSrf(srfType);
		for (SRPType srp : srps) {
			// Each SRP is deep-copied, because adding the original to the new SRF's containment
			// list would remove it from the SRF it came from.
			SRPType copy = EcoreUtil.copy(srp);
			srfType.getSRP().add(copy);
		}
		return macroType;
	}

	/**
	 * Loads the tree on the first call only; later calls return the cached root, even if that load
	 * left it null.
	 */
	public MacroRoot getMacroLists(){
		if (macrosLoaded == false) {
			loadMacros();// initialize the macros list
			macrosLoaded = true;
		}
		return macroRoot;
	}

	public void setMacroLoading(boolean loading){
		macroLoading = loading;
	}

	public boolean isMacroLoading(){
		return macroLoading;
	}

	/**
	 * If the file exists it is upgraded first when its version is not the latest, then read;
	 * otherwise a sample tree is made and saved.
	 */
	public void loadMacros(){
		if (!isMacroLoading()) {
			setMacroLoading(true);
			if (macroFileExists()) {
				if (needsUpgrade())
					upgradeMacros();

				loadMacrosFromFile();

			} else {
				loadSampleMacros();
			}
			setMacroLoading(false);
		}
	}

	private boolean needsUpgrade(){
		final URI uri = URI.createFileURI(getMacroFilePath());
		// The upgrade service checks the version recorded in the file itself.
		return !MacroUpgradeServiceConsumer.getMacroUpgradeService().isLatestVersion(uri);
	}

	private boolean macroFileExists(){
		String macroFilePath = getMacroFilePath();
		File file = new File(macroFilePath);
		return file.exists();
	}

	/**
	 * Asks the user first. On yes, the file is converted in a forked, non-cancelable progress
	 * dialog, backed up, and then overwritten with the upgraded root as UTF-8. On no, the file is
	 * only backed up and is left in its old version.
	 */
	private void upgradeMacros(){
		final String filePath = getMacroFilePath();
		final URI uri = URI.createFileURI(filePath);

		int answer = PilzMessageDialog.openPilzYesNoQuestionDialog(PAScalDisplay.getDisplay().getActiveShell(),
				CommonMessages.MacroView_UpgradeOfMacrosDialogTitle,
				CommonMessages.MacroView_UpgradeOfMacrosDialogMessage);
		if (answer == Dialog.OK) {
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(PAScalDisplay.getDisplay()
					.getActiveShell());
			try {
				progressDialog.run(true, false, new IRunnableWithProgress() {

					@Override
					public void run(IProgressMonitor monitor){
						monitor.subTask(NLS.bind(CommonMessages.MacroView_UpgradeOfMacros, new Object[]{filePath}));
						EObject root = MacroUpgradeServiceConsumer.getMacroUpgradeService().upgradeMacro(uri);
						monitor.worked(1);

						// A null root means the upgrade produced nothing, so the file stays
						// untouched and is not backed up.
						if (root != null) {
							try {
								backupMacroFile(filePath);
								Resource resource = resourceSet.createResource(uri);
								resource.getContents().clear();
								resource.getContents().add(root);
								Map resourceOptions = new HashMap();
								resourceOptions.put("ENCODING", CharacterEncoding.UTF8.getEncoding());
								resource.save(resourceOptions);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			try {
				backupMacroFile(filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Copies the file into a temporary MacroLists folder, zips that folder into the backup path
	 * under a name ending in the current time in milliseconds, and deletes the temporary folder.
	 */
	private void backupMacroFile(String filePath){

		final File f = new File(filePath);

		final File parentDirectory = new File(IPAScalConstants.MACRO_BACKUP_PATH, "MacroLists");
		parentDirectory.mkdirs();

		FileUtils.copy(f, parentDirectory);

		FileUtils.createZipArchive(parentDirectory.getAbsolutePath(), IPAScalConstants.MACRO_BACKUP_PATH, "MacroLists"
				+ System.currentTimeMillis());
		// Runs a garbage collection before the temporary folder is deleted.
		System.gc();
		FileUtils.deleteDirectory(parentDirectory);
	}

	private void loadMacrosFromFile(){
		final URI uri = URI.createFileURI(getMacroFilePath());

		final Resource resource = resourceSet.createResource(uri);
		if (resource != null) {
			try {
				// If the file cannot be read, the sample tree is used and saved under the same
				// path.
				resource.load(null);
				// An empty resource leaves macroRoot as it was.
				if (!resource.getContents().isEmpty()) {
					macroRoot = (MacroRoot) resource.getContents().get(0);
				}
			} catch (IOException e) {
				loadSampleMacros();
			}
		}
	}

	/**
	 * Makes the sample tree the contents of a resource at the macro file path and saves every
	 * resource, so the file exists from then on.
	 */
	public void loadSampleMacros(){
		final URI uri = URI.createFileURI(getMacroFilePath());
		final Resource resource = resourceSet.createResource(uri);
		macroRoot = createSampleMacros();
		resource.getContents().add(macroRoot);
		saveMacros();
		logger.logDebug("MacroListManager.loadMacros: no macros available, loading samples");
	}

	private MacroRoot createSampleMacros(){
		// if no macro lists, load sample macros from samples.macro
		final MacroRoot macroListsTmp = MacroFactory.eINSTANCE.createMacroRoot();
		macroListsTmp.setFileVersion(MacroVersions.LATEST_MACRO_VERSION.getVersionStr());
		// Adding first empty folder
		MacroFolder firstFolder = MacroFactory.eINSTANCE.createMacroFolder();
		firstFolder.setName(CommonMessages.FolderPropertiesDialog_Default_Name);
		firstFolder.setFileVersion(MacroVersions.LATEST_MACRO_VERSION.getVersionStr());
		macroListsTmp.getFolders().add(firstFolder);

		// The samples file path is relative to the working directory.
		final URI samplesUri = URI.createFileURI("samples.macro");
		Resource samplesResource = resourceSet.createResource(samplesUri);
		if (samplesResource != null) {
			try {
				samplesResource.load(null);

				if (samplesResource.getContents().size() > 0) {
					// Adding this folder to the new root moves it out of the samples resource,
					// because EMF containment allows one container only.
					MacroFolder tmp = (MacroFolder) samplesResource.getContents().get(0);
					macroListsTmp.getFolders().add(tmp);
				}

			} catch (IOException e) {
				logger.logError("Exception while loading Macros", e);
			} finally {
				// The samples resource is removed from the set so that saveMacros does not write
				// it back.
				resourceSet.getResources().remove(samplesResource);
			}

			return macroListsTmp;
		}
		return macroListsTmp;
	}

	public void saveMacros(){
		// Each resource in the set is saved. A failure is logged and the loop goes on to the next
		// one.
		int resourceCount = resourceSet.getResources().size();

		Map resourceOptions = new HashMap();
		resourceOptions.put("ENCODING", CharacterEncoding.UTF8.getEncoding());
		for (int i = 0; i < resourceCount; i++) {
			try {
				Resource resource = resourceSet.getResources().get(i);
				resource.save(resourceOptions);
			} catch (Exception e) {
				e.printStackTrace();
				logger.logError("Exception while saving macros resources", e);
			}

		}

	}

	/**
	 * Steps run in order: save when asked, recompute warnings, then notify listeners, so listeners
	 * see the updated warnings.
	 */
	public void propertyChanged(boolean save){

		if (save) {
			saveMacros();
		}
		updateWarnings();

		for (Iterator iterator = propertyChangedListeners.iterator(); iterator.hasNext();) {
			IPropertyChangedListner listner = (IPropertyChangedListner) iterator.next();
			if (listner != null)
				listner.propertyChanged();

		}

	}

	/**
	 * The warnings service may be absent; the local list is still refreshed.
	 */
	public void updateWarnings(){
		warnings.clear();
		warnings.addAll(collectWarnings(macroRoot));

		IWarningsService warningsService = WarningsServiceConsumer.getWarningsService();
		if (warningsService != null)
			warningsService.updateMacroWarnings(warnings);
	}

	/**
	 * Walks subfolders first and then the folder's macros. Each macro is first marked complete and
	 * is marked incomplete by checkComponentWarnings if any component fails a check.
	 */
	private List collectWarnings(MacroFolder macroFolder){
		List warnings = new ArrayList();

		if (macroFolder != null) {
			for (Iterator iterator = macroFolder.getFolders().iterator(); iterator.hasNext();) {
				MacroFolder f = (MacroFolder) iterator.next();
				warnings.addAll(collectWarnings(f));
			}

			for (Iterator iterator2 = macroFolder.getMacros().iterator(); iterator2.hasNext();) {
				MacroType macro = (MacroType) iterator2.next();
				macro.setComplete(true);
				EList srps = macro.getSrf().getSRP();

				for (int i = 0; i < srps.size(); i++) {
					SRPType srp = (SRPType) srps.get(i);

					// SRPs of the PL standard hold components inside channels; any other standard
					// is cast to the SIL type, whose components are held directly.
					if (srp.getProjectStandard().equals("PL")) {
						SRPTypePL pl = (SRPTypePL) srp;
						for (int j = 0; j < pl.getChannel().size(); j++) {
							Channel ch = pl.getChannel().get(j);
							for (int k = 0; k < ch.getConfiguredComponent().size(); k++) {
								ConfiguredComponentType cc = ch.getConfiguredComponent()
										.get(k);

								checkComponentWarnings(cc, macro);

							}
						}

					} else {

						SRPTypeSIL sil = (SRPTypeSIL) srp;
						for (int k = 0; k < sil.getConfiguredComponent().size(); k++) {
							ConfiguredComponentType cc = sil.getConfiguredComponent().get(k);

							checkComponentWarnings(cc, macro);
						}

					}
				}

			}

			return warnings;
		} else
			return warnings;

	}

	/**
	 * A missing device gives one warning. The use case is checked only when the device exists, so
	 * each component adds at most one warning.
	 */
	private void checkComponentWarnings(ConfiguredComponentType cc,MacroType macro){
		boolean deviceExists;
		boolean useCaseExists;
		ProjComponentType pc = cc.getProjComponent();

		deviceExists = isDeviceAvailable(pc);
		if (!deviceExists) {
			macro.setComplete(false);
			String message = new MessageFormat(CommonMessages.Macros_Macro_is_missing_library_items).format(new Object[]{
					macro.getName(), cc.getName(), pc.getDeviceLibraryName()});
			Warning warn = new Warning(message, macro.getName());
			warnings.add(warn);
		}

		if (deviceExists) {
			useCaseExists = isUseCaseAvailable(pc, cc);
			if (!useCaseExists) {
				macro.setComplete(false);
				String message = new MessageFormat(CommonMessages.Macros_Macro_is_missing_version_or_mode).format(new Object[]{
						macro.getName(), cc.getName(), cc.getProjComponent().getSelectedDeviceId(),
						cc.getUseCase().getId(cc.getProjComponent().getLanguage()), pc.getDeviceLibraryName()});
				Warning warn = new Warning(message, macro.getName());
				warnings.add(warn);
			}
		}
	}

	/**
	 * Matches the component's use-case id, in the component's language, against each library use
	 * case's id, in the library manufacturer's language, ignoring case. The result is false unless
	 * the device's root container is a DeviceLibrary.
	 */
	private boolean isUseCaseAvailable(ProjComponentType projComponentType,ConfiguredComponentType cc){
		Object libElement = getLibraryElement(projComponentType, ElementType.DEVICE, projComponentType.getDevice()
				.getIdentifier());
		if (libElement != null && libElement instanceof Device) {
			Device device = (Device) libElement;
			EObject rootContainer = EcoreUtil.getRootContainer(device);
			if (rootContainer != null) {
				if (device.getUseCases() != null) {
					UseCase libuseCase = null;
					if (rootContainer instanceof DeviceLibrary) {
						Language libraryLanguage = ((DeviceLibrary) rootContainer).getManufacturer().getLanguage();
						Language componentLanguage = cc.getProjComponent().getLanguage();
						String useCaseId = cc.getUseCase().getId(componentLanguage);
						for (Iterator iterator = device.getUseCases().getUseCase().iterator(); iterator.hasNext();) {
							UseCase useCase = (UseCase) iterator.next();
							if (useCase.getId(libraryLanguage).equalsIgnoreCase(useCaseId)) {
								libuseCase = useCase;
								break;
							}
						}
						if (libuseCase != null)
							return true;
					}
				}
			}
		}
		return false;
	}
	private boolean isDeviceAvailable(ProjComponentType projComponentType){
		if (projComponentType != null && projComponentType.getDevice() != null) {
			Object libElement = getLibraryElement(projComponentType, ElementType.DEVICE, projComponentType.getDevice()
					.getIdentifier());

			if (libElement != null && libElement instanceof Device)
				return true;
		}
		return false;
	}

	/**
	 * Looks up the device by manufacturer, library name, library version and the component's
	 * device identifier. A LibraryException is logged and gives null.
	 */
	private Object getLibraryElement(ProjComponentType projComponentType,ElementType elementType,String identifier){
		if (projComponentType != null) {
			String libraryName = projComponentType.getDeviceLibraryName();
			String libraryVersion = projComponentType.getDeviceLibraryVersion();
			String manufacturerName = projComponentType.getDeviceManufacturerName();
			String identyfier = projComponentType.getDevice().getIdentifier();
			ILibraryService libraryService = LibraryServiceConsumer.getLibraryService();
			try {
				return libraryService.getLibraryElement(manufacturerName, libraryName, libraryVersion,
						ElementType.DEVICE, identyfier);
			} catch (LibraryException e) {
				logger.logError(
						new StringBuilder("Exception while retreivind library device element ").append(identyfier)
								.toString(), e);
			}
		}
		return null;

	}
	public List getWarnings(){
		return warnings;
	}

	public void addPropertyChangedListener(IPropertyChangedListner listener){
		propertyChangedListeners.add(listener);
	}

	public void removePropertyChangedListener(IPropertyChangedListner listener){
		propertyChangedListeners.remove(listener);

	}

	/**
	 * The macro file sits in the libraries path under the fixed name MacroLists.macro.
	 */
	private static String getMacroFilePath(){
		return new File(PAScalCommonUtil.getLibrariesPath(), "MacroLists.macro").getAbsolutePath();
	}

	/**
	 * Every element must be an EObject. Elements with no container add no command. The finally
	 * block notifies, and saves when save is true, even if execute throws.
	 */
	public static int deleteObjects(List list,boolean save){

		try {
			CompoundCommand deleteCommand = new CompoundCommand();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				int result = appendRemoveCommand((EObject) object, deleteCommand);
				if (result != DELETE_SUCCESSFUL)
					return result;
			}

			getEditingDomain().getCommandStack().execute(deleteCommand);

		} finally {
			getSingleton().propertyChanged(save);
		}

		return DELETE_SUCCESSFUL;
	}
	/**
	 * The assertion runs only when assertions are enabled. Anything held by a container that is
	 * not a MacroFolder makes the cast fail, while an object without a container adds nothing.
	 * Every path returns DELETE_SUCCESSFUL.
	 */
	private static int appendRemoveCommand(EObject eObject,CompoundCommand deleteCommand){
		assert (eObject.eContainer() instanceof MacroFolder);

		MacroFolder parentFolder = (MacroFolder) eObject.eContainer();
		if (parentFolder == null)
			return DELETE_SUCCESSFUL;

		if (eObject instanceof MacroType)
			deleteCommand.append(RemoveCommand.create(getEditingDomain(), parentFolder, MacroPackage.eINSTANCE
					.getMacroFolder_Macros(), eObject));
		else if (eObject instanceof MacroFolder)
			deleteCommand.append(RemoveCommand.create(getEditingDomain(), parentFolder, MacroPackage.eINSTANCE
					.getMacroFolder_Folders(), eObject));

		return DELETE_SUCCESSFUL;

	}
	/**
	 * 
	 * @param newName
	 * @param parent
	 * @return true if the name is valid for the given parent
	 */
	public static boolean validateFolderName(String newName,MacroFolder parent){
		return validateFolderName(newName, null, parent);
	}

	/**
	 * 
	 * @param newName
	 * @param myName
	 *            if in edit mode
	 * @param parent
	 * @return true if the name is valid for the given parent
	 */
	public static boolean validateFolderName(String newName,String myName,MacroFolder parent){
		// In edit mode a clash is allowed only when the new name equals the old one. For example,
		// renaming "A" to "A" passes, but renaming "A" to "B" fails when "B" already exists.
		for (Iterator iterator = parent.getFolders().iterator(); iterator.hasNext();) {
			MacroFolder folder = (MacroFolder) iterator.next();
			if (folder.getName().equals(newName)) {
				if (myName == null)
					return false;

				else if (!newName.equals(myName))
					return false;
			}
		}
		return true;
	}

	/**
	 * Clashes are judged by object identity: a name used by aMacro itself passes, while a name
	 * used by any other macro, or any clash when aMacro is null, fails.
	 */
	public static boolean validateMacroName(String newName,MacroType aMacro,MacroFolder folder){
		for (Iterator iterator = folder.getMacros().iterator(); iterator.hasNext();) {
			MacroType macro = (MacroType) iterator.next();
			if (macro.getName().equals(newName)) {
				if (aMacro == null)
					return false;
				else if (macro != aMacro)
					return false;
			}
		}
		return true;
	}

	/**
	 * Same check as validateEditedMacroName for folders: a clash is allowed only when the name is
	 * unchanged.
	 */
	public static boolean validateEditedMacroName(String newName,String myName,MacroFolder folder){
		for (Iterator iterator = folder.getMacros().iterator(); iterator.hasNext();) {
			MacroType macro = (MacroType) iterator.next();
			if (macro.getName().equals(newName)) {
				if (myName == null)
					return false;
				else if (!newName.equals(myName))
					return false;
			}
		}
		return true;
	}

	@Deprecated
	public static boolean isFolderEmpty(MacroFolder folder){

		return (folder.getFolders().size() <= 0 && folder.getMacros().size() <= 0);

	}

	/***** Main functions to add macro in a folder *******/
	public static Command addMacro(MacroType macro,MacroFolder target,boolean saveAfterAdd,boolean addToCommandStack){
		// Appends a counter until the name is free. If "Report" and "Report (1)" are taken, the
		// loop tries "Report (1)" and then settles on "Report (2)".
		String name = macro.getName();
		int j = 0;
		while (!MacroManager.validateMacroName(name, null, target)) {
			j++;
			name = macro.getName() + " " + "(" + j + ")";
		}

		// The name is set directly rather than through a command, so it stays even when the
		// command is only returned and never run.
		macro.setName(name);
		Command addCommand = AddCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Macros(),
				macro);
		// When addToCommandStack is false, the caller must run the returned command.
		if (addToCommandStack) {
			getEditingDomain().getCommandStack().execute(addCommand);
			if (saveAfterAdd)
				singleton.propertyChanged(true);
		}
		return addCommand;

	}
	/**
	 * Each macro is renamed on clash in the target, then removed and added in one compound
	 * command, so a single undo moves all of them back. The renaming is done outside the command.
	 * A macro moved into the folder it is already in clashes with itself and gets a counter.
	 */
	public static void moveMacros(List macros,MacroFolder target,boolean saveAfterMove){
		CompoundCommand cc = new CompoundCommand();

		for (Iterator iterator = macros.iterator(); iterator.hasNext();) {
			MacroType macroType = (MacroType) iterator.next();
			String name = macroType.getName();
			int j = 0;
			while (!MacroManager.validateMacroName(name, null, target)) {
				j++;
				name = macroType.getName() + " " + "(" + j + ")";
			}
			macroType.setName(name);

			EObject tmp = macroType.eContainer();
			// A macro not held by a folder is renamed but not moved.
			if (tmp instanceof MacroFolder) {
				MacroFolder folder = (MacroFolder) tmp;

				Command removeCommand = RemoveCommand.create(getEditingDomain(), folder, MacroPackage.eINSTANCE
						.getMacroFolder_Macros(), macroType);
				Command addCommand = AddCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Macros(),
						macroType);

				cc.append(removeCommand);
				cc.append(addCommand);

			}

		}
		getEditingDomain().getCommandStack().execute(cc);

		if (saveAfterMove)
			singleton.propertyChanged(true);
	}
	/**
	 * With addToCommandStack true, the removal runs and the tree is saved at once; otherwise only
	 * the command is returned.
	 */
	public static Command removeMacro(MacroType macro,MacroFolder target,boolean addToCommandStack){
		Command removeCommand = RemoveCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Macros(),
				macro);
		if (addToCommandStack) {
			getEditingDomain().getCommandStack().execute(removeCommand);
			singleton.propertyChanged(true);
		}

		return removeCommand;
	}
	/**
	 * Same counter renaming as addMacro, applied to folder names among the target's subfolders.
	 */
	public static void addFolder(MacroFolder macroFolder,MacroFolder target,boolean saveAfterAdd){
		String newName = macroFolder.getName();
		int j = 0;
		while (!MacroManager.validateFolderName(newName, null, target)) {
			j++;
			newName = macroFolder.getName() + " " + "(" + j + ")";
		}
		macroFolder.setName(newName);
		Command addCommand = AddCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder(), macroFolder);
		getEditingDomain().getCommandStack().execute(addCommand);

		if (saveAfterAdd) {
			singleton.propertyChanged(true);
		}
	}
	/**
	 * Folders get the same rename, remove-then-add compound command and single-step undo as
	 * moveMacros.
	 */
	public static void moveFolders(List folders,MacroFolder target,boolean saveAfterMove){
		CompoundCommand cc = new CompoundCommand();

		for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
			MacroFolder macroFolder = (MacroFolder) iterator.next();
			String name = macroFolder.getName();
			int j = 0;
			while (!MacroManager.validateFolderName(name, null, target)) {
				j++;
				name = macroFolder.getName() + " " + "(" + j + ")";
			}
			macroFolder.setName(name);

			EObject tmp = macroFolder.eContainer();
			if (tmp instanceof MacroFolder) {
				MacroFolder folder = (MacroFolder) tmp;

				Command removeCommand = RemoveCommand
						.create(getEditingDomain(), folder, MacroPackage.eINSTANCE.getMacroFolder(), macroFolder);
				Command addCommand = AddCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder(),
						macroFolder);

				cc.append(removeCommand);
				cc.append(addCommand);

			}

		}
		getEditingDomain().getCommandStack().execute(cc);

		if (saveAfterMove) {
			singleton.propertyChanged(true);
		}

	}

	/**************** end main functions **********/
	public int renameFolder(MacroFolder folder,String newName){

		Command setCommand = SetCommand.create(getEditingDomain(), folder, MacroPackage.eINSTANCE.getMacroFolder_Name(), newName);

		getEditingDomain().getCommandStack().execute(setCommand);
		propertyChanged(true);
		return EDIT_SUCCESSFUL;
	}

	@Override
	public void propertyChanged(){
		propertyChanged(false);

	}

	public static void bringMacroViewToFront(IStructuredSelection structuredSelection){

		try {
			final MacroView viewPart = (MacroView) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView("com.dravera.pascal.macros.ui.view.MacroView");
			// A view opened just now gets its tree input from a posted runnable, so the selection is
			// posted after it.
			if (structuredSelection != null)
				PAScalDisplay.getDisplay().asyncExec(new Runnable() {
					public void run(){
						viewPart.getTreeViewer().setSelection(structuredSelection);
					}
				});
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The root folder has no properties dialog. A folder edit becomes a rename.
	 */
	public static void launchPropertiesDialog(Shell shell,StructuredSelection selection){

		Object object = selection.getFirstElement();
		CompoundCommand compoundCommand = new CompoundCommand();

		if (object instanceof MacroFolder && !(object instanceof MacroRoot)) {

			FolderPropertiesDialog dialog = new FolderPropertiesDialog(shell, (MacroFolder) object,
					(MacroFolder) ((MacroFolder) object).eContainer());

			if (dialog.open() == Dialog.OK) {
				getSingleton().renameFolder((MacroFolder) object, dialog.getFolderName());
			}
		} else if (object instanceof MacroType) {
			MacroPropertiesDialog prop = new MacroPropertiesDialog(shell, (MacroType) object,
					(MacroFolder) ((MacroType) object).eContainer());
			if (prop.open() == Dialog.OK) {
				MacroFolder target = (MacroFolder) ((MacroType) object).eContainer();
				// replace with same + properties
				compoundCommand.append(removeMacro((MacroType) object, target, false));
				compoundCommand.append(AddCommand.create(getEditingDomain(), target, MacroPackage.eINSTANCE.getMacroFolder_Macros(),
						prop.getMacro()));

				getEditingDomain().getCommandStack().execute(compoundCommand);
				singleton.propertyChanged(true);
			}
		}
	}

	/**
	 * Builds commands only and runs nothing; the caller passes the finished compound command to
	 * executeCommand. Content under an imported root is deep-copied, so the import resource keeps
	 * its own objects.
	 */
	public void commitImport(Object object,MacroFolder targetFolder,CompoundCommand compoundCommand){
		if (object instanceof MacroRoot) {
			MacroRoot macroRoot = (MacroRoot) object;
			for (Iterator iterator = macroRoot.getFolders().iterator(); iterator.hasNext();) {
				MacroFolder currentFolder = (MacroFolder) iterator.next();
				MacroFolder tmp = EcoreUtil.copy(currentFolder);
				commitImport(tmp, targetFolder, compoundCommand);
			}
			for (Iterator iterator = macroRoot.getMacros().iterator(); iterator.hasNext();) {
				MacroType currentMacro = (MacroType) iterator.next();
				MacroType tmp = EcoreUtil.copy(currentMacro);
				commitImport(tmp, targetFolder, compoundCommand);
			}
		} else if (object instanceof MacroFolder) {
			MacroFolder importedFolder = (MacroFolder) object;
			String name = importedFolder.getName();
			// COPY renames the imported folder until no sibling has its name, for example "Tools"
			// becomes "Tools (1)" and then "Tools (2)". OVERWRITE removes the existing folder of
			// that name before adding. Every other action adds without checking.
			if (getCommitActionEnum().equals(CommitActionEnum.COPY)) {
				int i = 1;
				while (targetFolder.getFolderByName(importedFolder.getName()) != null) {
					importedFolder.setName(name + " " + "(" + i + ")");
					i++;
				}
			} else if (getCommitActionEnum().equals(CommitActionEnum.OVERWRITE)) {
				MacroFolder folder = targetFolder.getFolderByName(importedFolder.getName());
				if (folder != null) {
					compoundCommand.append(RemoveCommand.create(getEditingDomain(), targetFolder, MacroPackage.eINSTANCE
							.getMacroFolder_Folders(), folder));
				}
			}
			compoundCommand.append(AddCommand.create(getEditingDomain(), targetFolder, MacroPackage.eINSTANCE
					.getMacroFolder_Folders(), importedFolder));

		} else if (object instanceof MacroType) {
			MacroType importedMacro = (MacroType) object;
			String name = importedMacro.getName();
			// Macros follow the same COPY and OVERWRITE rules as folders, checked against the
			// target's macros.
			if (getCommitActionEnum().equals(CommitActionEnum.COPY)) {
				int i = 1;
				while (targetFolder.getMacroByName(importedMacro.getName()) != null) {
					importedMacro.setName(name + " " + "(" + i + ")");
					i++;
				}
			} else if (getCommitActionEnum().equals(CommitActionEnum.OVERWRITE)) {
				MacroType existingMacro = targetFolder.getMacroByName(importedMacro.getName());
				if (existingMacro != null) {
					compoundCommand.append(RemoveCommand.create(getEditingDomain(), targetFolder,
							MacroPackage.eINSTANCE.getMacroFolder_Macros(), existingMacro));
				}
			}
			compoundCommand.append(AddCommand.create(getEditingDomain(), targetFolder, MacroPackage.eINSTANCE
					.getMacroFolder_Macros(), importedMacro));
		}
	}

	public void executeCommand(Command command){
		getEditingDomain().getCommandStack().execute(command);
	}

	/**
	 * Checks only top-level names against the direct contents of the target and does not look
	 * inside imported folders. It returns true on the first clash.
	 */
	public boolean doesImportFileAlreadyExist(Object object,MacroFolder targetFolder){

		if (object instanceof MacroRoot) {
			MacroRoot macroRoot = (MacroRoot) object;
			for (Iterator iterator = macroRoot.getFolders().iterator(); iterator.hasNext();) {
				MacroFolder currentFolder = (MacroFolder) iterator.next();

				if (doesImportFileAlreadyExist(currentFolder, targetFolder))
					return true;

			}
			for (Iterator iterator = macroRoot.getMacros().iterator(); iterator.hasNext();) {
				MacroType currentMacro = (MacroType) iterator.next();

				if (doesImportFileAlreadyExist(currentMacro, targetFolder))
					return true;

			}
		} else if (object instanceof MacroFolder) {
			if (targetFolder.getFolderByName(((MacroFolder) object).getName()) != null)
				return true;

		} else if (object instanceof MacroType) {
			if (targetFolder.getMacroByName(((MacroType) object).getName()) != null) {
				return true;
			}

		}
		return false;
	}

	public CommitActionEnum getCommitActionEnum(){
		return commitActionEnum;
	}

	public void setCommitActionEnum(CommitActionEnum commitActionEnum){
		this.commitActionEnum = commitActionEnum;
	}

	/**
	 * Elements that are not SRPs are ignored. The result is true as soon as two SRPs have
	 * different parent SRFs.
	 */
	public static boolean containsSRPsFromMultipleSRFs(IStructuredSelection structuredSelection){
		SRFType srfType = null;

		for (Object object : structuredSelection.toList()) {
			if (object instanceof SRPType) {
				SRFType srf = (SRFType) ((SRPType) object).eContainer();
				if (srfType == null) {
					srfType = srf;
					continue;
				}

				if (srfType != srf) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * @return the editingDomain
	 */
	public static EditingDomain getEditingDomain(){
		// The domain of the view as it is now, so that edits go on the command stack of the view that
		// shows them; a closed view is created again.
		try {
			// VIEW_CREATE creates the view if needed without bringing it to the front. If that
			// fails, or the part is not a MacroView, the last cached domain is returned, which is
			// null if none was ever found.
			final IViewPart viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("com.dravera.pascal.macros.ui.view.MacroView", null, IWorkbenchPage.VIEW_CREATE);

			if (viewPart instanceof MacroView) {
				editingDomain = ((MacroView) viewPart).getEditingDomain();
			}
		} catch (PartInitException e) {
			logger.logError("Exception while opening the macro view", e);
		}

		return editingDomain;
	}

	/**
	 * Children of one parent all have the same depth, so the first child folder is returned, or
	 * null when there are no child folders.
	 */
	public MacroFolder getDeepestChildFolder(MacroFolder parentFolder){
		MacroFolder deepestFolder = null;

		for (Iterator iterator = parentFolder.getFolders().iterator(); iterator.hasNext();) {
			MacroFolder currentFolder = (MacroFolder) iterator.next();

			if (deepestFolder != null) {
				int deepestDepth = calculateFolderDepth(deepestFolder);
				int currentDepth = calculateFolderDepth(currentFolder);
				if (deepestDepth < currentDepth) {
					deepestFolder = currentFolder;
				}
			} else {
				deepestFolder = currentFolder;
			}
		}

		return deepestFolder;
	}

	/**
	 * Import and export both use the manager's resource set.
	 */
	public ImportMacrosResults importFile(String fileAbsolutePath){
		return ImportMacro.getInstance().importFile(fileAbsolutePath, resourceSet);
	}

	public int export(MacroFolder folder,String path){
		return ExportMacro.getInstance().export(folder, path, resourceSet);
	}

	public int export(MacroType macro,String path){
		return ExportMacro.getInstance().export(macro, path, resourceSet);
	}

	/**
	 * commitImport acts on COPY and OVERWRITE; any other value adds imported items without
	 * checking their names.
	 */
	public enum CommitActionEnum {
		OVERWRITE, COPY, CANCEL, INSERT
	}
}
