/*
 * Exercises copy, cut and paste in the Macros view on the shared tree from root(), plus undo and
 * redo of a paste. The checks depend on each other: test2 looks up the Copy (1) of Door guard that
 * test1 pasted, and test4 pastes the Inner folder that test3 copied last. They must therefore run
 * in numbered order.
 */
package com.dravera.pascal.macros.tests;

import static com.dravera.pascal.macros.tests.Harness.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.command.CutMacroCommand;
import com.dravera.pascal.macros.ui.command.PasteMacroCommand;
import com.dravera.pascal.macros.ui.view.MacroView;

import org.eclipse.core.commands.Command;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/** Copy, cut, paste, undo, redo, and the enablement that governs them. */
public class ClipboardChecks {

	/**
	 * Copying My Macros and clearing its children gives an empty folder that keeps the other
	 * attributes of My Macros; only the name is changed.
	 */
	static MacroFolder addFolder(String name, MacroFolder parent) {
		MacroFolder folder = EcoreUtil.copy(root().getFolderByName("My Macros"));
		folder.getFolders().clear();
		folder.getMacros().clear();
		folder.setName(name);
		MacroManager.addFolder(folder, parent, true);
		return folder;
	}

	public void test1CopyKeepsOriginalAndPasteRenamesClashes() throws Exception {
		MacroType macro = root().getMacroByName("Door guard");
		Harness.select(macro);
		Harness.execute("copy");
		assertSame(root(), macro.eContainer());
		Harness.select(root());
		Harness.execute("paste");
		// A second paste into the same folder clashes with both the original and the first copy,
		// so the counter climbs from Copy (1) to Copy (2).
		Harness.execute("paste");
		assertNotNull(root().getMacroByName("Copy (1) of Door guard"));
		assertNotNull(root().getMacroByName("Copy (2) of Door guard"));
		assertTrue(FolderChecks.saved().contains("name=\"Copy (2) of Door guard\""));
		MacroFolder samples = root().getFolderByName("Samples");
		Harness.select(samples);
		// Samples holds no Door guard yet, so the paste there keeps the plain name.
		Harness.execute("paste");
		assertNotNull(samples.getMacroByName("Door guard"));
	}

	public void test2CutTakesAnEmptyFolderOrAMacroButNotAFullFolder() throws Exception {
		MacroFolder samples = root().getFolderByName("Samples");
		Harness.select(samples);
		// Samples still holds Sub and the pasted macro, so cut stays disabled for it.
		assertFalse(Harness.isEnabled("cut"));
		MacroFolder sub = samples.getFolderByName("Sub");
		Harness.select(sub);
		Harness.execute("cut");
		assertNull(samples.getFolderByName("Sub"));
		Harness.select(root());
		Harness.execute("paste");
		assertNotNull(root().getFolderByName("Sub"));
		MacroType macro = samples.getMacroByName("Door guard");
		Harness.select(macro);
		Harness.execute("cut");
		assertNull(samples.getMacroByName("Door guard"));

		MacroType kept = root().getMacroByName("Copy (1) of Door guard");
		Harness.select(kept);
		// This makes the project part the active part, and cutting through the handler in that
		// context leaves the selected macro where it was.
		CreateMacroChecks.projectViewer();
		Command cut = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(Harness.COMMAND + "cut");
		Harness.awaitWindow();
		new CutMacroCommand().execute(PlatformUI.getWorkbench().getService(IHandlerService.class).createExecutionEvent(cut, null));
		assertSame(root(), kept.eContainer());
	}

	public void test3PasteIsRefusedPastTheDepthLimit() throws Exception {
		MacroFolder deep = addFolder("Deep", root());
		MacroFolder inner = addFolder("Inner", deep);
		Harness.select(deep);
		Harness.execute("copy");
		Harness.select(root().getFolderByName("My Macros"));
		// Pasting Deep with its Inner child into My Macros would put Inner three folders below
		// root, so paste is disabled there, while root accepts it.
		assertFalse(Harness.isEnabled("paste"));
		Harness.select(root());
		assertTrue(Harness.isEnabled("paste"));
		Harness.select(inner);
		Harness.execute("copy");
		Harness.select(inner);
		// Pasting Inner onto itself would nest too deep as well, while My Macros, one level below
		// root, takes it.
		assertFalse(Harness.isEnabled("paste"));
		Harness.select(root().getFolderByName("My Macros"));
		assertTrue(Harness.isEnabled("paste"));
		Harness.select(root().getFolderByName("My Macros"), deep);
		assertFalse(Harness.isEnabled("paste"));
	}

	public void test4UndoAndRedoFollowTheCommandStack() throws Exception {
		MacroView view = Harness.select(root());
		// Flushing empties the undo history, so the undo and redo checks start from a known state.
		view.getEditingDomain().getCommandStack().flush();
		assertFalse(Harness.isEnabled("undo"));
		assertFalse(Harness.isEnabled("redo"));
		// The clipboard still holds Inner from test3, and root is selected, so the paste lands
		// there.
		Harness.execute("paste");
		MacroFolder pasted = root().getFolderByName("Inner");
		assertNotNull(pasted);
		Harness.execute("undo");
		assertNull(root().getFolderByName("Inner"));
		Command redo = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(Harness.COMMAND + "redo");
		// This reads straight from the command, without the refresh that Harness.isEnabled does,
		// so the undo alone must have updated the enablement of redo.
		assertTrue(redo.isEnabled());
		Harness.execute("redo");
		assertSame(pasted, root().getFolderByName("Inner"));
		assertFalse(Harness.isEnabled("redo"));
	}

	public void test5PasteFailureShowsTheErrorDialog() throws Exception {
		// With nothing selected and the handler called directly below, the enablement check of
		// executeCommand is skipped and the failure path runs.
		Harness.select();
		Command paste = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(Harness.COMMAND + "paste");
		String[] shown = { null };
		Harness.answer(CommonMessages.MSG_ERROR_INVALID_ACTION, shell -> {
			shown[0] = Harness.shownText(shell);
			Harness.press(shell, IDialogConstants.OK_LABEL);
		});
		Harness.awaitWindow();
		new PasteMacroCommand().execute(PlatformUI.getWorkbench().getService(IHandlerService.class).createExecutionEvent(paste, null));
		Harness.settle();
		assertNotNull(shown[0]);
		// The error dialog must not leave another part active once it closes.
		assertEquals(MacroView.class, Harness.page().getActivePart().getClass());
	}
}
