/*
 * Lets the user drag entries out of a tree by collecting the data objects of the selected tree
 * items and publishing them as the shared LocalSelectionTransfer selection. The drop listener
 * reads that selection. dragStart cancels the drag if a MacroRoot is among the items, and
 * dragFinished clears the selection again. dragSetData is empty, so no data travels through the
 * DND transfer itself.
 */
package com.dravera.pascal.macros.ui.view;

import com.dravera.ie.pascal.common.util.StructuredSelectionUtils;
import com.dravera.ie.pascal.macros.MacroRoot;

import java.util.ArrayList;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MacroDragSourceListener implements DragSourceListener {

	@Override
	public void dragFinished(final DragSourceEvent event) {
		// Runs after every drag, whether it was dropped or cancelled, so the shared selection does
		// not outlive the drag.
		LocalSelectionTransfer.getTransfer().setSelection(null);
	}

	@Override
	public void dragSetData(final DragSourceEvent event) {
	}

	@Override
	public void dragStart(final DragSourceEvent event) {
		final DragSource dragSource = (DragSource) event.getSource();
		// Only tree controls are handled; for any other control the drag goes on without a
		// selection being published.
		if (!(dragSource.getControl() instanceof Tree)) {
			System.out.println("Target isn't a tree");
		} else {
			final TreeItem[] items = ((Tree) dragSource.getControl()).getSelection();

			// An empty selection only logs and returns, leaving event.doit untouched and the
			// shared selection unset.
			if ((items == null) || (items.length < 1)) {
				if (items == null) {
					System.err.println("TreeItems null");
				} else {
					System.err.println("");
				}
				System.out.println("MacroDragSourceListener.dragStart: nothing under cursor at "
						+ event.x + ", " + event.y);
				return;
			}

			ArrayList<Object> data = new ArrayList<Object>();
			for (final TreeItem i : items) {
				data.add(i.getData());
			}
			StructuredSelection currentSelection = new StructuredSelection(data);

			// One MacroRoot anywhere in a multi-item selection cancels the whole drag.
			if (StructuredSelectionUtils.countInstancesOfType(currentSelection, MacroRoot.class) > 0) {
				// the macro root itself cannot be dragged
				event.detail = DND.DROP_NONE;
				event.doit = false;
				return;
			}

			// A fresh StructuredSelection is built over the same list that was just checked.
			LocalSelectionTransfer.getTransfer().setSelection(
					new StructuredSelection(data));
		}
	}
}
