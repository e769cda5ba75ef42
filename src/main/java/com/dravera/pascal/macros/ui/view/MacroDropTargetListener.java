/*
 * Handles drops of items that a drag source put into LocalSelectionTransfer onto a macro tree. On
 * every move, dragOver validates the selection: allowed types, at most one SRFType, SRPs from a
 * single SRF, configured components, a folder under the cursor, and folder depth and path rules.
 * It answers with DROP_MOVE or DROP_NONE. dropAccept repeats the target and depth checks. drop
 * moves existing folders and macros into the target folder and turns any other elements into one
 * new macro. It adds that macro directly when an SRFType is present, otherwise only after the user
 * confirms a MacroPropertiesDialog. MAX_FOLDER_DEPTH is a mutable static shared by all instances.
 */
package com.dravera.pascal.macros.ui.view;

import com.dravera.ie.pascal.common.util.StructuredSelectionUtils;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.project.SRFType;
import com.dravera.ie.pascal.project.SRPType;
import com.dravera.ie.pascal.project.SRPTypePL;
import com.dravera.ie.pascal.srf.editor.widgets.SRPWiget;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.dialogs.MacroPropertiesDialog;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles drops onto the macro tree: moves folders and macros between folders, or creates new macros from dropped SRF/SRP
 * elements.
 */
public class MacroDropTargetListener implements DropTargetListener {
	/**
	 * Null when the no-argument constructor is used; new macros are then added but not revealed.
	 */
	private TreeViewer treeViewer;

	/**
	 * Reads the data stored on the Tree control itself, not on an item, and casts it to
	 * MacroFolder; returns null when the event source or its control is null.
	 */
	private static MacroFolder getSourceFolder(final DropTargetEvent e) {
		final DropTarget dropTarget = (DropTarget) e.getSource();
		if (dropTarget == null) {
			return null;
		}
		if (((Tree) dropTarget.getControl()) == null) {
			return null;
		}
		return (MacroFolder) ((Tree) dropTarget.getControl()).getData();
	}

	/**
	 * Converts the event's display coordinates with toControl before the item lookup. Empty space
	 * resolves to MacroManager's top-level macro list folder, a folder item to that folder, and a
	 * macro or any other item to null, which callers treat as no valid target.
	 */
	private static MacroFolder getFolderAtDropPoint(final DropTargetEvent e) {
		final DropTarget dropTarget = (DropTarget) e.getSource();
		if (dropTarget == null) {
			return null;
		}
		final TreeItem item = ((Tree) dropTarget.getControl()).getItem(
				((Tree) dropTarget.getControl()).toControl(e.x, e.y));
		if (item == null) {
			return MacroManager.getSingleton().getMacroLists();
		}
		EObject eItem = (EObject) item.getData();
		if (eItem instanceof MacroFolder) {
			return (MacroFolder) eItem;
		} else if (eItem instanceof MacroType) {
			return null;
		} else {
			return null;
		}
	}

	public MacroDropTargetListener() {
	}

	public MacroDropTargetListener(final TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	@Override
	public void dropAccept(final DropTargetEvent event) {
		// Unlike dragOver, this restricts event.operations rather than event.detail.
		if (getFolderAtDropPoint(event) == null) {
			event.operations = DND.DROP_NONE;
		}
		final StructuredSelection localTransfer = (StructuredSelection) LocalSelectionTransfer
				.getTransfer().getSelection();
		// Refuses dropping folders into a folder already at the depth limit; with the default
		// limit of 1, a folder dropped onto a folder of depth 1 is rejected.
		if ((localTransfer != null) && (localTransfer.size() > 0)
				&& (MacroManager.calculateFolderDepth(getFolderAtDropPoint(event)) >= MAX_FOLDER_DEPTH)
				&& (StructuredSelectionUtils.countInstancesOfType(localTransfer, MacroFolder.class) > 0)) {
			event.operations = DND.DROP_NONE;
		}
	}

	@Override
	public void drop(final DropTargetEvent event) {
		// this will only work if this class is connected to a drag-source that is
		// marked as local
		final StructuredSelection localTransfer = (StructuredSelection) LocalSelectionTransfer
				.getTransfer().getSelection();

		// With no shared selection the event is still reported as a move, and nothing changes.
		if (localTransfer == null) {
			System.out.println("macro.drop, transfer selection is null");
			event.detail = DND.DROP_MOVE;
			return;
		}

		final MacroFolder targetFolder = getFolderAtDropPoint(event);

		if (targetFolder == null) {
			return;
		}

		// Folders and macros are existing tree entries to relocate; everything else (SRF, SRP,
		// widget elements that dragOver let through) becomes material for a new macro.
		ArrayList<Object> newMacros = new ArrayList<Object>();

		ArrayList<MacroFolder> movedFolderList = new ArrayList<MacroFolder>();
		ArrayList<MacroType> movedMacroList = new ArrayList<MacroType>();
		boolean reassigned = false;

		for (Object item : localTransfer.toArray()) {
			if (item instanceof MacroFolder) {
				movedFolderList.add((MacroFolder) item);
				reassigned = true;
			} else if (item instanceof MacroType) {
				movedMacroList.add((MacroType) item);
				reassigned = true;
			} else {
				newMacros.add(item);
			}
		}

		if (movedFolderList.size() > 0) {
			MacroManager.moveFolders(movedFolderList, targetFolder, false);
		}
		if (movedMacroList.size() > 0) {
			MacroManager.moveMacros(movedMacroList, targetFolder, false);
		}
		// The change notification is sent once after all moves rather than per moved item.
		if (reassigned) {
			MacroManager.getSingleton().propertyChanged(true);
		}

		if (newMacros.size() == 0)
			return;

		// When an SRFType is present, the macro is built and added without asking the user.
		if (StructuredSelectionUtils.countInstancesOfType(new StructuredSelection(newMacros),
				SRFType.class) > 0) {
			MacroType m = MacroManager.createMacroFromStructuredSelection(new StructuredSelection(
					newMacros));
			MacroManager.addMacro(m, targetFolder, true, true);
			if (treeViewer != null) {
				treeViewer.reveal(m);
			}
			return;
		}

		// Otherwise the user can edit the generated macro first; cancelling the dialog discards it
		// and adds nothing.
		final MacroPropertiesDialog dlg = new MacroPropertiesDialog(MacroView.getInstance()
				.getSite().getShell(), MacroManager.createMacroFromStructuredSelection(
				new StructuredSelection(newMacros)), targetFolder);
		if (dlg.open() == Window.OK) {
			MacroType m = dlg.getMacro();
			MacroManager.addMacro(m, targetFolder, true, true);
			if (treeViewer != null) {
				treeViewer.reveal(m);
			}
		}
	}

	@Override
	public void dragOperationChanged(final DropTargetEvent event) {
	}

	@Override
	public void dragOver(final DropTargetEvent event) {
		StructuredSelection currentSelection;
		final ISelection lstSelection = LocalSelectionTransfer.getTransfer().getSelection();
		// Empty or non-structured selections, such as drags not started through
		// LocalSelectionTransfer, are refused outright.
		if ((lstSelection == null) || lstSelection.isEmpty() || !(lstSelection instanceof StructuredSelection)) {
			event.detail = DND.DROP_NONE;
			return;
		} else {
			currentSelection = (StructuredSelection) LocalSelectionTransfer.getTransfer()
					.getSelection();
		}

		if (StructuredSelectionUtils.countInstancesOfType(currentSelection, MacroRoot.class) > 0) {
			// the macro root itself cannot be dropped
			event.detail = DND.DROP_NONE;
			return;
		}

		// Only one SRF may be dropped at a time.
		if (StructuredSelectionUtils.countInstancesOfType(currentSelection, SRFType.class) > 1) {
			event.detail = DND.DROP_NONE;
			return;
		}

		if (!StructuredSelectionUtils.containsOnlyTheseTypes(currentSelection, new Class[] { SRFType.class,
				SRPType.class, SRPWiget.class, MacroFolder.class, MacroType.class })) {
			event.detail = DND.DROP_NONE;
			return;
		}

		if (MacroManager.containsSRPsFromMultipleSRFs(currentSelection)) {
			event.detail = DND.DROP_NONE;
			return;
		}

		// A dropped SRF must have at least one SRP, and every SRP must pass the
		// configured-components check.
		if (StructuredSelectionUtils.countInstancesOfType(currentSelection, SRFType.class) > 0) {
			for (Object s : currentSelection.toArray()) {
				if (s instanceof SRFType) {
					SRFType srf = (SRFType) s;
					if (srf.getSRP().size() == 0) {
						event.detail = DND.DROP_NONE;
						return;
					}
					for (int i = 0; i < srf.getSRP().size(); i++) {
						if (hasUnconfiguredComponents(srf.getSRP().get(i))) {
							event.detail = DND.DROP_NONE;
							return;
						}
					}
				}
			}
		}

		if (StructuredSelectionUtils.countInstancesOfType(currentSelection, SRPType.class) > 0) {
			for (Object s : currentSelection.toArray()) {
				if (s instanceof SRPType) {
					SRPType srp = (SRPType) s;
					if (hasUnconfiguredComponents(srp)) {
						event.detail = DND.DROP_NONE;
						return;
					}
				}
			}
		}

		/*
		 * a folder can't be moved too deep, into its own path or onto a macro item
		 */
		MacroFolder targetFolder = null;
		if ((((DropTarget) event.getSource()).getControl()) instanceof Tree) {
			targetFolder = getFolderAtDropPoint(event);
			if (targetFolder == null) {
				event.detail = DND.DROP_NONE;
				return;
			}

			// The depth limit is checked only when folders are dragged and the target has depth 1
			// or more; with the default limit of 1 every such case is refused, and a depth-0
			// target skips the check.
			if ((StructuredSelectionUtils.countInstancesOfType(currentSelection, MacroFolder.class) > 0)
					&& (MacroManager.calculateFolderDepth(targetFolder) >= 1)) {
				if (MacroManager.calculateFolderDepth(targetFolder) >= MacroDropTargetListener.MAX_FOLDER_DEPTH) {
					event.detail = DND.DROP_NONE;
					return;
				} else {
					event.detail = DND.DROP_MOVE;
				}
			}

			// Both MacroManager checks receive only the target folder; a true result from either
			// refuses the drop.
			if (MacroManager.localSelectionTransferContainsFolderInPathOf(targetFolder)) {
				event.detail = DND.DROP_NONE;
				return;
			}
			if (MacroManager.localSelectionTransferElementHasParentFolder(targetFolder)) {
				event.detail = DND.DROP_NONE;
				return;
			}
		} else {
			event.detail = DND.DROP_NONE;
			return;
		}
		// Reached only when every check passed.
		event.detail = DND.DROP_MOVE;
		return;
	}

	/**
	 * For PL projects the SRP is cast to SRPTypePL, and the result is true if any channel has no
	 * configured components; a PL SRP with no channels yields false. For SIL it is true when the
	 * SRP itself has none, and any other standard yields false.
	 */
	private boolean hasUnconfiguredComponents(SRPType srp) {
		if (srp.getProjectStandard().equals("PL")) {
			SRPTypePL plSRP = (SRPTypePL) srp;
			for (int j = 0; j < plSRP.getChannel().size(); j++) {
				if (plSRP.getChannel().get(j).getConfiguredComponent().size() == 0) {
					return true;
				}
			}
		} else if (srp.getProjectStandard().equals("SIL")
				&& (srp.getConfiguredComponent().size() == 0)) {
			return true;
		}
		return false;
	}

	@Override
	public void dragLeave(final DropTargetEvent event) {
	}

	@Override
	public void dragEnter(final DropTargetEvent event) {
	}

	/**
	 * Public, static and non-final, so changing it affects every listener; both callers compare
	 * the depth with >=.
	 */
	public static int MAX_FOLDER_DEPTH = 1;
}
