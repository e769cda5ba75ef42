/*
 * Drives macro creation from the project part's tree, and drag and drop between that tree and the
 * Macros view. Drags skip the native SWT gesture: event builds the drag events reflectively, and
 * dragStart and dragOverAndDrop call the listeners registered on each tree's DragSource and
 * DropTarget directly. Dialogs are answered through Harness.answer. Later checks use macros made
 * by earlier ones, such as Two parts from test2 in test4.
 */
package com.dravera.pascal.macros.tests;

import static com.dravera.pascal.macros.tests.Harness.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.host.ProjectView;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.project.SRFType;
import com.dravera.ie.pascal.project.SRPType;
import com.dravera.ie.pascal.project.SRPTypePL;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/** Create a macro from the project part's selection, and drag and drop. */
public class CreateMacroChecks {

	/**
	 * Showing and activating the project part makes its selection the one that commands such as
	 * createMacro evaluate. The cast holds only while the part's selection provider is its tree
	 * viewer.
	 */
	static TreeViewer projectViewer() throws Exception {
		ProjectView view = (ProjectView) Harness.page().showView(ProjectView.ID);
		Harness.page().activate(view);
		return (TreeViewer) view.getSite().getSelectionProvider();
	}

	static SRFType srf(String name) throws Exception {
		// Every object at the top of the viewer's input resource is taken to be an SRF. A name
		// that matches none fails the check with an AssertionError.
		for (EObject content : ((Resource) projectViewer().getInput()).getContents())
			if (name.equals(((SRFType) content).getName()))
				return (SRFType) content;
		throw new AssertionError("no SRF " + name);
	}

	static void selectInProject(Object... elements) throws Exception {
		projectViewer().setSelection(new StructuredSelection(elements), true);
		// Spinning lets selection notifications and enablement updates run before the caller
		// checks anything.
		Harness.spin();
	}

	public void test1CreateMacroFromSelectedSrf() throws Exception {
		selectInProject(srf("Door guard"));
		String[] name = { null };
		// The dialog's first editable field arrives filled with the SRF's name, and the answer
		// records it before pressing OK.
		Harness.answer("Macro Properties", shell -> {
			name[0] = Harness.fields(shell).get(0).getText();
			Harness.press(shell, IDialogConstants.OK_LABEL);
		});
		Harness.execute("createMacro");
		MacroType macro = root().getMacroByName("Door guard");
		assertEquals("Door guard", name[0]);
		assertEquals(2, macro.getSrf().getSRP().size());
		assertEquals(System.getProperty("user.name"), macro.getAuthor());
		assertEquals("1.8.0", macro.getFileVersion());
		assertTrue(FolderChecks.saved().contains("name=\"Door guard\""));
		MacroView view = (MacroView) Harness.page().getActivePart();
		assertEquals(macro, ((IStructuredSelection) view.getSelection()).getFirstElement());
	}

	public void test2CreateFromToolBarKeepsSrfOrderAndCancelAddsNothing() throws Exception {
		SRFType srf = srf("Door guard");
		// The SRPs are selected in reverse order, yet the macro's copy must match the SRF's own
		// order, and the SRF must keep both.
		selectInProject(srf.getSRP().get(1), srf.getSRP().get(0));
		Harness.answer("Macro Properties", shell -> {
			Harness.fields(shell).get(0).setText("Two parts");
			Harness.press(shell, IDialogConstants.OK_LABEL);
		});
		Harness.execute("createMacroFromToolBar");
		List<SRPType> copied = root().getMacroByName("Two parts").getSrf().getSRP();
		assertTrue(EcoreUtil.equals(srf.getSRP(), copied));
		assertEquals(2, srf.getSRP().size());

		int macros = root().getMacros().size();
		selectInProject(srf("Muting"));
		// Cancelling the properties dialog must leave the macro count of root unchanged.
		Harness.answer("Macro Properties", IDialogConstants.CANCEL_LABEL);
		Harness.execute("createMacroFromToolBar");
		assertEquals(macros, root().getMacros().size());
	}

	public void test3CreateMacroIsDisabledForInvalidSelections() throws Exception {
		// None of the selections below suits creation: the SRF Empty function, two SRFs, SRPs from
		// two SRFs, an SRP with another SRF, or an SRF together with its own SRP. All of them keep
		// createMacro disabled.
		selectInProject(srf("Empty function"));
		assertFalse(Harness.isEnabled("createMacro"));
		selectInProject(srf("Door guard"), srf("Muting"));
		assertFalse(Harness.isEnabled("createMacro"));
		selectInProject(srf("Door guard").getSRP().get(0), srf("Muting").getSRP().get(0));
		assertFalse(Harness.isEnabled("createMacro"));
		selectInProject(srf("Door guard").getSRP().get(0), srf("Muting"));
		assertFalse(Harness.isEnabled("createMacro"));
		selectInProject(srf("Muting"), srf("Muting").getSRP().get(0));
		assertFalse(Harness.isEnabled("createMacro"));
		// A channel below an SRP disables the tool-bar variant, while a single SRP enables it.
		selectInProject(((SRPTypePL) srf("Door guard").getSRP().get(0)).getChannel().get(0));
		assertFalse(Harness.isEnabled("createMacroFromToolBar"));
		selectInProject(srf("Door guard").getSRP().get(0));
		assertTrue(Harness.isEnabled("createMacroFromToolBar"));
	}

	public void test4DragMovesMacroIntoFolderUndoably() throws Exception {
		MacroType macro = root().getMacroByName("Two parts");
		MacroFolder target = root().getFolderByName("My Macros");
		// dragInMacroView returns the drag event's doit flag, which a source listener clears to
		// refuse the drag.
		assertTrue(dragInMacroView(macro));
		assertEquals(DND.DROP_MOVE, dragOverAndDrop(target, true));
		assertSame(target, macro.eContainer());
		assertTrue(FolderChecks.savedFolder("My Macros").contains("<macros name=\"Two parts\""));
		// Reactivating the Macros view makes undo act on its command stack, which reverts the
		// drop.
		Harness.macroView();
		Harness.execute("undo");
		assertSame(root(), macro.eContainer());
	}

	public void test5DropRefusesRootOwnPathParentDepthAndUnconfiguredParts() throws Exception {
		assertFalse(dragInMacroView(root()));
		MacroFolder samples = root().getFolderByName("Samples");
		MacroFolder myMacros = root().getFolderByName("My Macros");
		dragInMacroView(samples);
		// A folder cannot be dropped on itself or on root, which already holds it. With drop
		// false, dragOverAndDrop only asks.
		assertEquals(DND.DROP_NONE, dragOverAndDrop(samples, false));
		assertEquals(DND.DROP_NONE, dragOverAndDrop(root(), false));
		// Sub is a copy of My Macros, subfolders included, placed under Samples; dropping My
		// Macros onto it is then refused.
		MacroFolder sub = EcoreUtil.copy(myMacros);
		sub.setName("Sub");
		MacroManager.addFolder(sub, samples, true);
		dragInMacroView(myMacros);
		assertEquals(DND.DROP_NONE, dragOverAndDrop(sub, false));

		// The drop refuses both of these project SRFs, and the third argument names the one that
		// failed.
		for (String refused : new String[] { "Light curtain", "Empty function" }) {
			dragInProject(srf(refused));
			assertEquals(DND.DROP_NONE, dragOverAndDrop(myMacros, false), refused);
		}
		dragInProject(srf("Door guard"), srf("Muting"));
		assertEquals(DND.DROP_NONE, dragOverAndDrop(myMacros, false));
	}

	public void test6DropOfSrfCreatesMacroAndDropOfSrpsAsksFirst() throws Exception {
		MacroFolder target = root().getFolderByName("My Macros");
		// No answer is registered for this drop, so dropping a whole SRF must create the macro
		// without opening a dialog.
		dragInProject(srf("Machine stop"));
		assertEquals(DND.DROP_MOVE, dragOverAndDrop(target, true));
		assertNotNull(target.getMacroByName("Machine stop"));

		dragInProject(srf("Muting").getSRP().get(0));
		// Dropping an SRP asks for the macro name first, through the properties dialog answered
		// here.
		Harness.answer("Macro Properties", shell -> {
			Harness.fields(shell).get(0).setText("Muting input");
			Harness.press(shell, IDialogConstants.OK_LABEL);
		});
		assertEquals(DND.DROP_MOVE, dragOverAndDrop(target, true));
		// settle ends the answer if the dialog never opened, so it cannot fire on a later window.
		Harness.settle();
		assertEquals("PL", target.getMacroByName("Muting input").getSrf().getProjectStandard());
		assertNull(root().getMacroByName("Muting input"));
		assertTrue(FolderChecks.saved().contains("name=\"Muting input\""));
	}

	/** Starts a drag of the elements in the Macros view; false when the view refuses it. */
	static boolean dragInMacroView(Object... elements) throws Exception {
		MacroView view = Harness.select(elements);
		// The event carries no item or position; what is dragged comes from the selection just
		// made.
		return dragStart(view.getTreeViewer().getTree(), null);
	}

	/** Starts a drag of the elements in the project part, through its drag source. */
	static void dragInProject(Object... elements) throws Exception {
		selectInProject(elements);
		dragStart(projectViewer().getTree(), null);
	}

	static boolean dragStart(Tree tree, TreeItem item) throws Exception {
		// SWT keeps a control's DragSource in its data under DRAG_SOURCE_KEY. Every listener
		// receives the same event, so a refusal set by one stays in doit.
		DragSource source = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		DragSourceEvent event = (DragSourceEvent) event(DragSourceEvent.class, source, item);
		for (DragSourceListener listener : source.getDragListeners())
			listener.dragStart(event);
		return event.doit;
	}

	/** Drags over the folder in the Macros view and drops there when the view allows it and drop is true. */
	static int dragOverAndDrop(MacroFolder folder, boolean drop) throws Exception {
		MacroView view = Harness.macroView();
		// Expanding all and showing the item makes sure testFindItem finds it and that its bounds
		// lie in the visible tree, where event takes the drop point from.
		view.getTreeViewer().expandAll();
		TreeItem item = (TreeItem) view.getTreeViewer().testFindItem(folder);
		view.getTreeViewer().getTree().showItem(item);
		DropTarget target = (DropTarget) view.getTreeViewer().getTree().getData(DND.DROP_TARGET_KEY);
		DropTargetEvent over = (DropTargetEvent) event(DropTargetEvent.class, target, item);
		// The over event is shared by all listeners and starts as DROP_MOVE; a listener refuses by
		// setting detail to DROP_NONE. Drop gets a fresh event, so it starts from DROP_MOVE again.
		for (DropTargetListener listener : target.getDropListeners()) {
			listener.dragOver(over);
			if (drop && over.detail != DND.DROP_NONE)
				listener.drop((DropTargetEvent) event(DropTargetEvent.class, target, item));
		}
		// Spinning lets whatever the drop posted to the event loop run before the caller inspects
		// the result.
		Harness.spin();
		return over.detail;
	}

	/** A drag and drop event of SWT, at the middle of the item in display coordinates. */
	static Object event(Class<?> type, Widget widget, TreeItem item) throws Exception {
		// DNDEvent is not public in SWT, so its no-argument constructor is reached by reflection.
		// DragSourceEvent and DropTargetEvent each have a public constructor that takes one.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> constructor = dndEvent.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = widget;
		event.display = widget.getDisplay();
		event.doit = true;
		event.detail = DND.DROP_MOVE;
		if (item != null) {
			Rectangle bounds = item.getBounds();
			// The item's centre is converted from tree coordinates to display coordinates. For
			// example, bounds of x 0, y 40, 120 by 20 give the tree point 60, 50 before
			// conversion.
			Point middle = item.getParent().toDisplay(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
			event.x = middle.x;
			event.y = middle.y;
			event.item = item;
		}
		LocalSelectionTransfer.getTransfer();
		return type.getConstructor(dndEvent).newInstance(event);
	}
}
