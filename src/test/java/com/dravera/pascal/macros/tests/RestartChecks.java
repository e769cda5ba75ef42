/*
 * Checks run in the second workbench that RestartTest starts on a MacroLists.macro written
 * beforehand. One check compares the tree with that file. The other closes the view, creates a
 * macro from the sample project, and expects the view to open with the new macro selected, then
 * does the same through MacroManager.bringMacroViewToFront.
 */
package com.dravera.pascal.macros.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

/** Started again: the view shows what MacroLists.macro holds, and opens for a macro made while it is closed. */
public class RestartChecks {

	public void testViewShowsTheSavedTree() throws Exception {
		TreeViewer viewer = Harness.macroView().getTreeViewer();
		// Expanding everything makes sure the folder's child items exist before they are read.
		viewer.expandAll();
		TreeItem root = viewer.getTree().getItem(0);
		assertEquals(List.of("Restored"), Harness.texts(root.getItems()));
		// The label is the macro name followed by the srf's projectStandard in brackets, so "Kept"
		// with SIL gives "Kept [SIL]".
		assertEquals(List.of("Kept [SIL]"), Harness.texts(root.getItem(0).getItems()));
	}

	public void testWithTheViewClosedACreatedMacroOpensItSelected() throws Exception {
		Harness.page().hideView(Harness.page().findView(MacroView.ID));
		// Selects the SRF in the project, accepts the properties dialog, and runs the create
		// command while the view is closed.
		CreateMacroChecks.selectInProject(CreateMacroChecks.srf("Door guard"));
		Harness.answer("Macro Properties", IDialogConstants.OK_LABEL);
		Harness.execute("createMacro");
		MacroType macro = Harness.root().getMacroByName("Door guard");
		assertNotNull(macro);
		MacroView view = (MacroView) Harness.page().findView(MacroView.ID);
		assertEquals(macro, ((IStructuredSelection) view.getSelection()).getFirstElement());

		Harness.page().hideView(view);
		// The view is closed again, then opened through the manager with the macro as the
		// selection; the event loop is run so this can happen before the active part is read.
		MacroManager.bringMacroViewToFront(new StructuredSelection(macro));
		Harness.spin();
		view = (MacroView) Harness.page().getActivePart();
		assertEquals(macro, ((IStructuredSelection) view.getSelection()).getFirstElement());
	}
}
