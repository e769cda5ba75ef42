/*
 * Checks that run after ImportExportChecks in the same workbench: the bound services, warnings for
 * macros whose device or use case is missing, and the upgrade of an old MacroLists.macro when
 * libraries load. reloadFrom overwrites MacroLists.macro with a single folder, loads the
 * libraries, waits until the view shows that folder, and returns the names in the backup folder.
 * test3 and test4 answer the "Upgrade Macros" question before calling it and compare backups taken
 * before and after.
 */
package com.dravera.pascal.macros.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.util.IPAScalConstants;
import com.dravera.ie.pascal.common.util.PAScalCommonUtil;
import com.dravera.ie.pascal.library.service.impl.LibraryService;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.macros.ui.service.MacroUpgradeServiceConsumer;
import com.dravera.ie.pascal.macros.upgrade.service.impl.MacroUpgradeService;
import com.dravera.ie.pascal.warnings.service.Warning;
import com.dravera.ie.pascal.warnings.service.impl.WarningsService;
import com.dravera.pascal.macros.LibraryServiceConsumer;
import com.dravera.pascal.macros.WarningsServiceConsumer;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.jface.dialogs.IDialogConstants;

/** Library warnings, upgrade of an old MacroLists.macro on load, the service bindings. */
public class LibraryChecks {

	/**
	 * The macro list file in the libraries folder, read each time loadLibraries runs.
	 */
	static final Path MACRO_LISTS = Paths.get(PAScalCommonUtil.getLibrariesPath(), "MacroLists.macro");

	/** Writes MacroLists.macro with one folder, then lets a library load reload the view from it. */
	static List<String> reloadFrom(String folder, String fileVersion) throws Exception {
		// Only the fileVersion attributes of the root and the folder change with the argument; the
		// namespace stays the same for every version.
		Files.writeString(MACRO_LISTS, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<macro:MacroRoot xmi:version=\"2.0\""
				+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:macro=\"www.dravera.com/pascal/v1.6.0/macro.xsd\" fileVersion=\""
				+ fileVersion + "\">\n  <folders name=\"" + folder + "\" fileVersion=\"" + fileVersion + "\"/>\n</macro:MacroRoot>\n");
		// The view is opened before the load so it is there to show what the load reads.
		MacroView view = Harness.macroView();
		LibraryService.getInstance().loadLibraries();
		// Waits until the top item has exactly one child with this folder's name, which shows that
		// the view holds the newly written file.
		Harness.spinUntil(() -> view.getTreeViewer().getTree().getItem(0).getItemCount() == 1
				&& folder.equals(view.getTreeViewer().getTree().getItem(0).getItem(0).getText()));
		Harness.settle();
		return backups();
	}

	static List<String> backups() {
		// File.list returns null when the backup folder does not exist yet, which gives an empty
		// list here.
		String[] names = new File(IPAScalConstants.MACRO_BACKUP_PATH).list();
		// List.of gives an unmodifiable list, which is why test3 copies it before calling
		// removeAll.
		return names == null ? new ArrayList<String>() : List.of(names);
	}

	public void test1HostServicesAreBound() {
		assertSame(LibraryService.getInstance(), LibraryServiceConsumer.getLibraryService());
		assertTrue(WarningsServiceConsumer.getWarningsService() instanceof WarningsService);
		assertTrue(MacroUpgradeServiceConsumer.getMacroUpgradeService() instanceof MacroUpgradeService);
	}

	public void test2MissingDeviceOrUseCaseMakesAMacroIncompleteWithAWarning() throws Exception {
		Path library = Paths.get(PAScalCommonUtil.getLibrariesPath(), "safety-devices.library");
		// The library may already have been copied by ImportExportChecks.test4, and copying onto
		// an existing file would fail.
		if (!Files.exists(library))
			Files.copy(Paths.get("stubs/sample/safety-devices.library"), library);
		// Starts from one folder at the current version, so no upgrade question comes up.
		reloadFrom("Checked", "1.8.0");
		List<MacroType> macros = new ArrayList<MacroType>();
		for (String name : new String[] { "Door guard", "Machine stop", "Muting" }) {
			MacroType macro = MacroManager.createMacroFromSRF(CreateMacroChecks.srf(name));
			MacroManager.addMacro(macro, Harness.root(), true, true);
			macros.add(macro);
		}
		MacroView view = Harness.macroView();
		List<String> icons = new ArrayList<String>();
		for (MacroType macro : macros)
			icons.add(macro.isComplete() + " " + new AdapterFactoryItemDelegator(view.getAdapterFactory()).getImage(macro));
		// Door guard is complete with the plain icon, while Machine stop and Muting are incomplete
		// and show the warning icon.
		assertTrue(icons.get(0).startsWith("true ") && icons.get(0).endsWith("/srf.gif"), icons.get(0));
		assertTrue(icons.get(1).startsWith("false ") && icons.get(1).endsWith("/srf_warning.gif"), icons.get(1));
		assertTrue(icons.get(2).startsWith("false ") && icons.get(2).endsWith("/srf_warning.gif"), icons.get(2));

		List<String> warnings = new ArrayList<String>();
		for (Warning warning : ((WarningsService) WarningsServiceConsumer.getWarningsService()).getMacroWarnings())
			warnings.add(warning.getMessage());
		// The warnings must match exactly and in this order: a missing device for Machine stop and
		// a missing use case for Muting.
		assertEquals(List.of("Macro Machine stop: the device of component Safety relay is missing from library Safety Devices.",
				"Macro Muting: device ESTOP-1 of component Muting button has no use case Muting in library Safety Devices."), warnings);
	}

	public void test3OldMacroListsAnsweredYesIsBackedUpThenUpgraded() throws Exception {
		List<String> before = backups();
		Harness.answer("Upgrade Macros", IDialogConstants.YES_LABEL);
		// The names present now but not before are the backups made by this reload, and there must
		// be exactly one.
		List<String> after = new ArrayList<String>(reloadFrom("Old folder", "1.6.0"));
		after.removeAll(before);
		assertEquals(1, after.size());
		String saved = FolderChecks.saved();
		// After YES, the saved file is rewritten at 1.8.0 on both the root and the folder.
		assertTrue(saved.contains("fileVersion=\"1.8.0\">\n  <folders name=\"Old folder\" fileVersion=\"1.8.0\"/>"), saved);
		// The backup is a zip whose MacroLists.macro entry still holds the 1.6.0 content.
		try (ZipFile zip = new ZipFile(new File(IPAScalConstants.MACRO_BACKUP_PATH, after.get(0)))) {
			assertTrue(new String(zip.getInputStream(zip.getEntry("MacroLists.macro")).readAllBytes()).contains("fileVersion=\"1.6.0\""));
		}
	}

	public void test4OldMacroListsAnsweredNoIsOnlyBackedUp() throws Exception {
		int before = backups().size();
		Harness.answer("Upgrade Macros", IDialogConstants.NO_LABEL);
		// After NO, a backup is still made, but the saved file keeps its old version.
		assertEquals(before + 1, reloadFrom("Kept old", "1.6.0").size());
		assertFalse(FolderChecks.saved().contains("1.8.0"));
	}
}
