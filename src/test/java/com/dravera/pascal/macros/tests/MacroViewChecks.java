/*
 * Checks of the Macros view in the first workbench, run in name order. They cover the tree shown
 * on first start, the status line and property sheet for one or two selected objects, Shift+plus
 * and Shift+minus key handling, and a view and property sheet that are closed and reopened. test3
 * assumes Samples is the second child of the root, as test1 shows.
 */
package com.dravera.pascal.macros.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.util.InternationalFormat;
import com.dravera.ie.pascal.library.eventlistener.LibraryEvent;
import com.dravera.ie.pascal.library.service.impl.LibraryService;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/** The Macros view. */
public class MacroViewChecks {

	public void test1FirstStartShowsDefaultFolderAndSamples() throws Exception {
		// Item 0 is the root node, and its children are the top-level folders.
		TreeItem root = Harness.macroView().getTreeViewer().getTree().getItem(0);
		assertEquals("Macros", root.getText());
		assertEquals(List.of("My Macros", "Samples"), Harness.texts(root.getItems()));
		String saved = FolderChecks.saved();
		assertTrue(saved.contains("name=\"My Macros\"") && saved.contains("name=\"Door guard\""), saved);
	}

	public void test2SelectionShowsStatusLineAndProperties() throws Exception {
		// The property sheet is opened so the view's property page has rows to read.
		Harness.page().showView(IPageLayout.ID_PROP_SHEET);
		MacroFolder samples = Harness.root().getFolderByName("Samples");
		MacroType macro = samples.getMacroByName("Door guard");
		MacroView view = Harness.select(macro);
		// The shell's shown text includes the status line, which names the selected object with
		// its standard.
		String window = Harness.shownText(view.getSite().getShell());
		assertTrue(window.contains("Selected Object: Door guard [PL]"), window);

		Map<String, String> properties = new HashMap<String, String>();
		// The property page's control is a tree whose column 0 holds the property name and column
		// 1 its value.
		for (TreeItem row : ((Tree) ((PropertySheetPage) view.getAdapter(IPropertySheetPage.class)).getControl()).getItems())
			properties.put(row.getText(0), row.getText(1));
		assertEquals("Door guard", properties.get("Name"));
		assertEquals("EN ISO 13849-1", properties.get("Safety Standard"));
		assertEquals(InternationalFormat.formatDate(macro.getCreationDate()), properties.get("Creation Date"));

		// Selecting two objects changes the status line to a count.
		Harness.select(macro, samples);
		assertTrue(Harness.shownText(view.getSite().getShell()).contains("Selected 2 Objects"));
	}

	public void test3ShiftPlusExpandsAndShiftMinusCollapses() throws Exception {
		TreeViewer viewer = Harness.macroView().getTreeViewer();
		// Samples is collapsed first so that the expansion can be seen.
		viewer.setExpandedState(Harness.root().getFolderByName("Samples"), false);
		Tree tree = viewer.getTree();
		TreeItem samples = tree.getItem(0).getItem(1);
		assertFalse(samples.getExpanded());
		type(tree, '+', SWT.SHIFT);
		assertTrue(samples.getExpanded());
		// A minus key without Shift must leave the tree as it is, and only Shift+minus collapses
		// the tree.
		type(tree, '-', 0);
		assertTrue(samples.getExpanded());
		type(tree, '-', SWT.SHIFT);
		assertFalse(tree.getItem(0).getExpanded());
	}

	public void test4ClosedViewsLeaveNoWorkBehindAndAReopenedViewKeepsUndo() throws Exception {
		IViewPart properties = Harness.page().showView(IPageLayout.ID_PROP_SHEET);
		MacroView view = Harness.select(Harness.root().getFolderByName("Samples"));
		Harness.loggedErrors();
		Harness.page().hideView(properties);
		ClipboardChecks.addFolder("Unseen", Harness.root());
		Harness.spin();

		// The library event is delivered while the view is still open, and the view is closed
		// before the next load.
		view.handleLibraryEvent(new LibraryEvent(LibraryEvent.Type.LIBRARY_LOADED));
		Harness.page().hideView(view);
		Harness.spin();
		MacroRoot shown = Harness.root();
		LibraryService.getInstance().loadLibraries();
		Harness.spin();
		// With the view closed, a library load must not replace the macro root, and nothing may be
		// logged as an error.
		assertSame(shown, Harness.root());
		assertEquals(List.of(), Harness.loggedErrors());

		// The reopened property sheet must show a folder that was added while it was closed.
		Harness.page().showView(IPageLayout.ID_PROP_SHEET);
		view = Harness.select(Harness.root().getFolderByName("Unseen"));
		List<String> rows = new ArrayList<String>();
		for (TreeItem row : ((Tree) ((PropertySheetPage) view.getAdapter(IPropertySheetPage.class)).getControl()).getItems())
			rows.add(row.getText(0) + "=" + row.getText(1));
		assertTrue(rows.contains("Name=Unseen"), rows.toString());
		ClipboardChecks.addFolder("Reopened", Harness.root());
		// Undo must still work in the view opened again and remove the folder just added.
		Harness.execute("undo");
		assertNull(Harness.root().getFolderByName("Reopened"));
		assertEquals(List.of(), Harness.loggedErrors());
	}

	/**
	 * Sends only a KeyUp event with the given character and modifier mask straight to the tree's
	 * listeners.
	 */
	private static void type(Tree tree, char character, int stateMask) {
		Event key = new Event();
		key.character = character;
		key.stateMask = stateMask;
		tree.notifyListeners(SWT.KeyUp, key);
	}
}
