/*
 * Checks folder creation, the folder and macro properties dialogs, and deletion in the Macros
 * view, answering each dialog through Harness. Results are read both from the macro tree and from
 * the saved macro list file returned by saved() and savedFolder(). The checks build on each other:
 * Projects from test1 becomes Plants in test4 and is deleted in test6. They must therefore run in
 * numbered order.
 */
package com.dravera.pascal.macros.tests;

import static com.dravera.pascal.macros.tests.Harness.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.PilzCommonPlugin;
import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.common.util.PAScalCommonUtil;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/** Create folder, properties, delete. */
public class FolderChecks {
	static final String OK = IDialogConstants.OK_LABEL;

	static String saved() throws Exception {
		// This is the macro list file under the libraries path; checks search its text for name
		// and author attributes.
		return Files.readString(Paths.get(PAScalCommonUtil.getLibrariesPath(), "MacroLists.macro"));
	}

	/** The saved text of a top-level folder. */
	static String savedFolder(String name) throws Exception {
		String saved = saved();
		// Cuts from the folder's start tag to the first closing tag indented by two spaces, which
		// closes a top-level folder. A name that is not found makes start -1, and substring then
		// throws.
		int start = saved.indexOf("<folders name=\"" + name + "\"");
		return saved.substring(start, saved.indexOf("\n  </folders>", start));
	}

	static void answerName(String title, String name) {
		Harness.answer(title, shell -> {
			Harness.fields(shell).get(0).setText(name);
			Harness.press(shell, OK);
		});
	}

	public void test1CreateFolderUnderRootAndUnderSelectedFolder() throws Exception {
		// An empty selection puts the new folder under root; with Projects selected, the next one
		// goes inside Projects.
		Harness.select();
		answerName("Macro Folder", "Projects");
		Harness.execute("createMacroFolder");
		MacroFolder projects = root().getFolderByName("Projects");
		assertNotNull(projects);

		Harness.select(projects);
		answerName("Macro Folder", "Line 1");
		Harness.execute("createMacroFolder");
		assertNotNull(projects.getFolderByName("Line 1"));
		assertTrue(saved().contains("name=\"Line 1\""));
	}

	public void test2FolderDialogRefusesBlankAndClashingNames() throws Exception {
		Harness.select();
		List<String> seen = new ArrayList<String>();
		// Three readings are taken: on open with an empty name, after typing the existing name
		// Samples, and after a new name. Only the last enables OK, and Cancel then adds nothing.
		Harness.answer("Macro Folder", shell -> {
			TitleAreaDialog dialog = (TitleAreaDialog) shell.getData();
			seen.add(dialog.getMessage() + "|" + Harness.button(shell, OK).isEnabled());
			Harness.fields(shell).get(0).setText("Samples");
			seen.add(dialog.getMessage() + "|" + Harness.button(shell, OK).isEnabled());
			Harness.fields(shell).get(0).setText("Samples 2");
			seen.add(String.valueOf(Harness.button(shell, OK).isEnabled()));
			Harness.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		int folders = root().getFolders().size();
		Harness.execute("createMacroFolder");
		assertEquals(List.of(CommonMessages.FolderPropertiesDialog_Folder_names_must_include_none_whitespace_character + "|false",
				CommonMessages.FolderPropertiesDialog_Name_clashes_with_existing_macro + "|false", "true"), seen);
		assertEquals(folders, root().getFolders().size());
	}

	public void test3CreateFolderIsDisabledAtTheDepthLimit() throws Exception {
		Harness.select(root().getFolderByName("Projects").getFolderByName("Line 1"));
		assertFalse(Harness.isEnabled("createMacroFolder"));
		Harness.select(root().getFolderByName("Projects"));
		assertTrue(Harness.isEnabled("createMacroFolder"));
	}

	public void test4PropertiesRenameFolderAndEditMacroAsOneUndoableCommand() throws Exception {
		Harness.select(root().getFolderByName("Projects"));
		answerName("Macro Folder", "Plants");
		Harness.execute("properties");
		assertNotNull(root().getFolderByName("Plants"));
		assertTrue(saved().contains("name=\"Plants\""));

		MacroFolder samples = root().getFolderByName("Samples");
		Harness.select(samples.getMacroByName("Door guard"));
		// Fields 0 to 2 take the name, author and description, as the assertions below confirm.
		Harness.answer("Macro Properties", shell -> {
			List<Text> fields = Harness.fields(shell);
			fields.get(0).setText("Guarded door");
			fields.get(1).setText("tester");
			fields.get(2).setText("Door switch, one channel");
			Harness.press(shell, OK);
		});
		Harness.execute("properties");
		MacroType edited = samples.getMacroByName("Guarded door");
		assertEquals("tester", edited.getAuthor());
		assertEquals("Door switch, one channel", edited.getDescription());
		assertNull(samples.getMacroByName("Door guard"));
		assertTrue(saved().contains("author=\"tester\""));

		// One undo reverts the whole edit, name included, so the dialog's changes form a single
		// command.
		Harness.execute("undo");
		assertNull(samples.getMacroByName("Guarded door"));
		assertNotNull(samples.getMacroByName("Door guard"));
		Harness.execute("redo");
		assertNotNull(samples.getMacroByName("Guarded door"));
	}

	public void test5DoubleClickOpensMacroDialogWithItsDatesAndRefusesAClash() throws Exception {
		MacroFolder samples = root().getFolderByName("Samples");
		MacroType macro = samples.getMacroByName("Guarded door");
		// A copy named Other beside the macro gives the name a clash to hit.
		MacroType other = EcoreUtil.copy(macro);
		other.setName("Other");
		MacroManager.addMacro(other, samples, true, true);

		MacroView view = Harness.select(macro);
		List<String> seen = new ArrayList<String>();
		Harness.answer("Macro Properties", shell -> {
			// All texts, read-only ones too, are recorded so that the creation and modification
			// dates can be found below.
			for (Text text : Harness.controls(shell, Text.class))
				seen.add(text.getText());
			Harness.fields(shell).get(0).setText("Other");
			seen.add(((TitleAreaDialog) shell.getData()).getMessage() + "|" + Harness.button(shell, OK).isEnabled());
			Harness.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		Event doubleClick = new Event();
		doubleClick.item = (TreeItem) view.getTreeViewer().testFindItem(macro);
		// SWT sends a DefaultSelection event on the tree item for a double click.
		view.getTreeViewer().getTree().notifyListeners(SWT.DefaultSelection, doubleClick);
		Harness.settle();
		DateFormat format = DateFormat.getDateTimeInstance();
		assertTrue(seen.contains(format.format(macro.getModificationDate())), seen.toString());
		assertTrue(seen.contains(format.format(macro.getCreationDate())), seen.toString());
		// The last entry is the clash message with OK disabled, and Cancel keeps the old name.
		assertEquals(CommonMessages.MacroPropertiesDialog_Name_clashes_with_existing_macro + "|false", seen.get(seen.size() - 1));
		assertEquals("Guarded door", macro.getName());
	}

	public void test6DeleteAsksFirstAndRemembersDoNotAsk() throws Exception {
		Harness.select(root());
		assertFalse(Harness.isEnabled("delete"));
		MacroFolder plants = root().getFolderByName("Plants");
		MacroType other = root().getFolderByName("Samples").getMacroByName("Other");
		Harness.select(plants, other);
		// Answering No keeps both selected items.
		Harness.answer("Confirm Delete", IDialogConstants.NO_LABEL);
		Harness.execute("delete");
		assertNotNull(root().getFolderByName("Plants"));

		Harness.answer("Confirm Delete", shell -> {
			// Ticking the dialog's check box before pressing Yes stores the choice not to ask
			// again.
			Harness.tick(shell);
			Harness.press(shell, IDialogConstants.YES_LABEL);
		});
		Harness.execute("delete");
		assertNull(root().getFolderByName("Plants"));
		assertNull(root().getFolderByName("Samples").getMacroByName("Other"));
		assertFalse(saved().contains("Plants"));

		MacroFolder scratch = EcoreUtil.copy(root().getFolderByName("My Macros"));
		scratch.setName("Scratch");
		MacroManager.addFolder(scratch, root(), true);
		Harness.select(scratch);
		boolean[] asked = { false };
		// This answer must never fire, because with the choice stored, delete runs without asking.
		// The generation bump in execute retires it afterwards.
		Harness.answer("Confirm Delete", (Shell shell) -> {
			asked[0] = true;
			Harness.press(shell, IDialogConstants.NO_LABEL);
		});
		Harness.execute("delete");
		// The preference is restored before the assertions, so later runs ask again even when an
		// assertion here fails.
		PilzCommonPlugin.getDefault().getPreferenceStore().setToDefault("confirmMacroDelete");
		assertFalse(asked[0]);
		assertNull(root().getFolderByName("Scratch"));
	}
}
