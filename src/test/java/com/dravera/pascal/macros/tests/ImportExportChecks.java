/*
 * Workbench checks that drive macro import and export through their dialogs, in the order the
 * methods are sorted by name, so later methods reuse what earlier ones wrote. The helpers set up
 * answers through Harness.answer for the dialog and message box titles they expect, run the
 * command, and collect the texts shown. export fills the file name and directory fields and
 * returns the result message, and importFile fills the file field, picks the destination folder
 * and can answer a name clash. test2 writes "Door guard.macro", which test4 and test6 read again,
 * while test1 checks that the file does not exist yet.
 */
package com.dravera.pascal.macros.tests;

import static com.dravera.pascal.macros.tests.Harness.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.util.PAScalCommonUtil;
import com.dravera.ie.pascal.library.service.impl.LibraryService;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.project.ConfiguredComponentType;
import com.dravera.ie.pascal.project.SRPTypePL;
import com.dravera.pascal.macros.exports.ExportMacro;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.command.ExportAllMacrosCommand;
import com.dravera.pascal.macros.ui.command.ExportMacroCommand;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Import a macro file; export one element or all, behind the licence check. */
public class ImportExportChecks {
	/**
	 * Title of the message boxes that report a result or ask about a name clash; the helpers and
	 * tests pass it to Harness.answer to catch those boxes.
	 */
	static final String TITLE = CommonMessages.Common_Safety_Calculator;

	static Path exports() throws Exception {
		// An "exports" folder next to the libraries folder: a libraries path of
		// .../first/libraries gives .../first/exports. createDirectories does not fail when the
		// folder already exists, so every call returns the same folder.
		return Files.createDirectories(Paths.get(PAScalCommonUtil.getLibrariesPath()).resolveSibling("exports"));
	}

	/** What the dialog says and whether OK is enabled. */
	static String state(Shell shell) {
		// Returns the dialog message and the OK button's enabled flag joined by "|", for example a
		// missing-file message followed by "|false", which is the form test5 and test6 compare.
		return ((TitleAreaDialog) shell.getData()).getMessage() + "|" + Harness.button(shell, IDialogConstants.OK_LABEL).isEnabled();
	}

	/** Exports through the dialog into the exports folder; answers what the command shows after it. */
	static String export(ExportMacroCommand command, boolean all, String title, String name) throws Exception {
		// The directory is read before the callback is set up, so the lambda captures a plain
		// string and exports(), which can throw, is not called inside it.
		String directory = exports().toString();
		// Message box texts are collected in a list because the lambda can only change an
		// effectively final variable through its contents.
		List<String> shown = new ArrayList<String>();
		Harness.answer(title, shell -> {
			List<Text> fields = Harness.fields(shell);
			// A null name leaves the dialog's proposed file name in place; test2 relies on this to
			// get "Door guard.macro".
			if (name != null)
				fields.get(0).setText(name);
			// Field 1 is the target directory and field 0 the file name, the same order test5
			// uses.
			fields.get(1).setText(directory);
			Harness.press(shell, IDialogConstants.OK_LABEL);
			Harness.answer(TITLE, message -> {
				shown.add(Harness.shownText(message));
				Harness.press(message, IDialogConstants.OK_LABEL);
			});
		});
		// The answers are set up first and the command run after, so they are already in place
		// when dialogs with these titles appear; all is true only for ExportAllMacrosCommand in
		// test3.
		command.handleRun(all);
		Harness.settle();
		// Joins every message box text seen; the result is empty when no result box appeared.
		return String.join("", shown);
	}

	/** Imports the file into the target folder through the import dialog; answers a name clash with clash. */
	static List<String> importFile(Path file, MacroFolder target, String clash) throws Exception {
		// Index 0 gets the import dialog's message after the folder is picked (test4 reads it),
		// and index 1 gets the result message (test2 reads it).
		List<String> shown = new ArrayList<String>();
		Harness.answer("Import Macros", shell -> {
			Harness.fields(shell).get(0).setText(file.toString());
			// The clash answer is registered only when a clash is expected: YES replaces the
			// existing macro and NO keeps both, as test2 shows.
			if (clash != null)
				Harness.answer(TITLE, clash);
			Tree tree = Harness.controls(shell, Tree.class).get(0);
			// Only the direct children of the top item are scanned, so target must be a top-level
			// folder or the root itself.
			for (TreeItem item : tree.getItem(0).getItems())
				if (item.getData() == target)
					tree.setSelection(item);
			// The root is the top item and not one of its children, so it is matched separately.
			if (target == root())
				tree.setSelection(tree.getItem(0));
			// Setting a selection from code does not send SWT selection events, so the event is
			// sent by hand to make the dialog update its message and OK state.
			tree.notifyListeners(SWT.Selection, new Event());
			shown.add(((TitleAreaDialog) shell.getData()).getMessage());
			Harness.press(shell, IDialogConstants.OK_LABEL);
			Harness.answer(TITLE, message -> {
				shown.add(Harness.shownText(message));
				Harness.press(message, IDialogConstants.OK_LABEL);
			});
		});
		Harness.execute("import");
		return shown;
	}

	public void test1ExportIsRefusedWithoutALicence() throws Exception {
		Harness.select(root().getMacroByName("Door guard"));
		for (String command : new String[] { "export", "exportAll" }) {
			// A one-element array so the callback can store the text it reads.
			String[] shown = { "" };
			Harness.answer(TITLE, shell -> {
				shown[0] = Harness.shownText(shell);
				Harness.press(shell, IDialogConstants.OK_LABEL);
			});
			// Cancel answers for both export dialogs close them if they open, so only the licence
			// message decides whether the check passes.
			Harness.answer("Export Macro", IDialogConstants.CANCEL_LABEL);
			Harness.answer("Export All Macros", IDialogConstants.CANCEL_LABEL);
			Harness.execute(command);
			assertTrue(shown[0].contains(CommonMessages.ExportMacro_Full_license_reqd), shown[0]);
		}
		// No file was written by either refused command.
		assertFalse(Files.exists(exports().resolve("Door guard.macro")));
	}

	public void test2ExportedMacroImportsBackAndAClashOverwritesOrCopies() throws Exception {
		Harness.select(root().getMacroByName("Door guard"));
		// A null name exports under the macro's own name.
		assertTrue(export(new ExportMacroCommand(), false, "Export Macro", null).contains(CommonMessages.ExportListDialog_Export_Succeeded));
		Path file = exports().resolve("Door guard.macro");
		assertTrue(Files.readString(file).contains("name=\"Door guard\""));

		MacroFolder target = root().getFolderByName("My Macros");
		List<String> shown = importFile(file, target, null);
		assertTrue(shown.get(1).contains(CommonMessages.ImportListDialog_Import_Succeeded), shown.toString());
		assertNotNull(target.getMacroByName("Door guard"));
		assertTrue(FolderChecks.savedFolder("My Macros").contains("<macros name=\"Door guard\""));

		// Overwriting must keep the folder's macro count the same but put a new macro object in
		// place of the old one.
		int macros = target.getMacros().size();
		MacroType first = target.getMacroByName("Door guard");
		assertTrue(importFile(file, target, IDialogConstants.YES_LABEL).get(1).contains(CommonMessages.ImportListDialog_Import_Succeeded));
		assertEquals(macros, target.getMacros().size());
		assertNotSame(first, target.getMacroByName("Door guard"));
		// Answering NO keeps the existing macro and adds the import under a name with " (1)"
		// appended.
		importFile(file, target, IDialogConstants.NO_LABEL);
		assertNotNull(target.getMacroByName("Door guard (1)"));
	}

	public void test3ExportAllWritesTheWholeTree() throws Exception {
		String shown = export(new ExportAllMacrosCommand(), true, "Export All Macros", "all");
		assertTrue(shown.contains(CommonMessages.ExportListDialog_Export_Succeeded));
		String saved = Files.readString(exports().resolve("all.macro"));
		// An export of everything starts with the XML header and a MacroRoot element, and the loop
		// below checks that every top-level folder name appears.
		assertTrue(saved.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<macro:MacroRoot"), saved);
		for (MacroFolder folder : root().getFolders())
			assertTrue(saved.contains("name=\"" + folder.getName() + "\""), folder.getName());
	}

	public void test4OlderFilesAreUpgradedAndV170LibraryNamesUpdated() throws Exception {
		// Files.copy fails when the target already exists, which is why LibraryChecks.test2, run
		// later, copies this library only when it is missing.
		Files.copy(Paths.get("stubs/sample/safety-devices.library"), Paths.get(PAScalCommonUtil.getLibrariesPath(), "safety-devices.library"));
		LibraryService.getInstance().loadLibraries();
		Harness.macroView();
		Harness.spin();
		String exported = Files.readString(exports().resolve("Door guard.macro"));
		Path old = exports().resolve("Old guard.macro");
		// Makes a 1.6.0 copy of the export with its own name, so the upgraded macro can be found
		// by that name.
		Files.writeString(old, exported.replace("fileVersion=\"1.8.0\"", "fileVersion=\"1.6.0\"").replace("\"Door guard\"", "\"Old guard\""));
		List<String> shown = importFile(old, root(), null);
		// The dialog warns that the chosen file is not at the latest version, and the import
		// upgrades it to 1.8.0.
		assertTrue(shown.get(0).startsWith(CommonMessages.Macros_ImportMacroDialog_Selected_Macro_Is_Not_Latest_Version), shown.get(0));
		assertEquals("1.8.0", root().getMacroByName("Old guard").getFileVersion());

		// A 1.7.0 file that refers to the device library as "Old Devices" must come in with the
		// name changed to "Safety Devices".
		Path v170 = exports().resolve("Renamed guard.macro");
		Files.writeString(v170, exported.replace("fileVersion=\"1.8.0\"", "fileVersion=\"1.7.0\"").replace("\"Door guard\"", "\"Renamed guard\"")
				.replace("deviceLibraryName=\"Safety Devices\"", "deviceLibraryName=\"Old Devices\""));
		importFile(v170, root(), null);
		MacroType renamed = root().getMacroByName("Renamed guard");
		// Goes to the first configured component of the first channel of the first SRP of the
		// macro's SRF.
		ConfiguredComponentType component = ((SRPTypePL) renamed.getSrf().getSRP().get(0)).getChannel().get(0).getConfiguredComponent().get(0);
		assertEquals("Safety Devices", component.getProjComponent().getDeviceLibraryName());
	}

	public void test5MissingOrInvalidFilesAndBadExportNamesAreReported() throws Exception {
		Path exports = exports();
		Path invalid = Files.writeString(exports.resolve("invalid.macro"), "not a macro");
		List<String> seen = new ArrayList<String>();
		// Each text change is checked against the dialog's validation: a missing file and a file
		// that is not a macro must both disable OK.
		Harness.answer("Import Macros", shell -> {
			Harness.fields(shell).get(0).setText(exports.resolve("missing.macro").toString());
			seen.add(state(shell));
			Harness.fields(shell).get(0).setText(invalid.toString());
			seen.add(state(shell));
			Harness.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		int macros = root().getMacros().size();
		Harness.execute("import");
		assertEquals(List.of(CommonMessages.ImportLibraryDialog_The_system_cannot_find_the_file_specified + "|false",
				CommonMessages.ImportLibraryDialog_The_selected_file_has_invalid_files + "|false"), seen);
		// Cancelling must add no macro.
		assertEquals(macros, root().getMacros().size());

		seen.clear();
		// An export directory that does not exist, then the reserved name CON and the name "a:b"
		// with an illegal character, must each show their message and disable OK.
		Harness.answer("Export Macro", shell -> {
			Harness.fields(shell).get(1).setText(exports.resolve("missing").toString());
			seen.add(state(shell));
			Harness.fields(shell).get(1).setText(exports.toString());
			for (String name : new String[] { "CON", "a:b" }) {
				Harness.fields(shell).get(0).setText(name);
				seen.add(state(shell));
			}
			Harness.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		Harness.select(root().getMacroByName("Door guard"));
		new ExportMacroCommand().handleRun(false);
		Harness.settle();
		assertEquals(List.of(CommonMessages.ExportLibraryDialog_The_specified_directory_does_not_exist + "|false",
				CommonMessages.ExportLibraryDialog_invalid_filename + "|false", CommonMessages.ExportLibraryDialog_invalid_filename + "|false"), seen);

		MacroType macro = root().getMacroByName("Door guard");
		// MacroManager.export returns distinct codes for a missing directory, a reserved name and
		// an illegal character, without any dialog.
		assertEquals(ExportMacro.EXPORT_FAILED_LOCATION_NONEXISTENT, MacroManager.getSingleton().export(macro, exports + "/missing/m"));
		assertEquals(ExportMacro.EXPORT_FAILED_FILENAME_INVALID_RESERVED, MacroManager.getSingleton().export(macro, exports + "/CON"));
		assertEquals(ExportMacro.EXPORT_FAILED_FILENAME_INVALID_ILLEGAL_CHAR, MacroManager.getSingleton().export(macro, exports + "/a:b"));
		assertNull(root().getMacroByName("a:b"));
	}

	public void test6ImportWhileTheViewIsClosedOffersNoFolderToPick() throws Exception {
		Path file = exports().resolve("Door guard.macro");
		Harness.page().hideView(Harness.page().findView(MacroView.ID));
		List<String> seen = new ArrayList<String>();
		Harness.answer("Import Macros", shell -> {
			// The finally block closes the dialog even if reading the fields throws.
			try {
				Harness.fields(shell).get(0).setText(file.toString());
				seen.add(state(shell));
			} finally {
				Harness.press(shell, IDialogConstants.CANCEL_LABEL);
			}
		});
		Harness.execute("import");
		// Opens the view again for the checks that run after this one.
		Harness.macroView();
		// With the view closed no destination folder is chosen, so the dialog asks for one and
		// keeps OK disabled.
		assertEquals(List.of(CommonMessages.ImportListDialog_Select_destination_folder + "|false"), seen);
	}
}
