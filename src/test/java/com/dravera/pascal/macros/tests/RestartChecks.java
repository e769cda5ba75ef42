package com.dravera.pascal.macros.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

/** Job 1, started again: the view shows what MacroLists.macro holds. */
public class RestartChecks {

	public void testViewShowsTheSavedTree() throws Exception {
		TreeViewer viewer = Harness.macroView().getTreeViewer();
		viewer.expandAll();
		TreeItem root = viewer.getTree().getItem(0);
		assertEquals(List.of("Restored"), Harness.texts(root.getItems()));
		assertEquals(List.of("Kept [SIL]"), Harness.texts(root.getItem(0).getItems()));
	}
}
