/*
 * Stand-in for the host's project editor: shows the safety functions (SRFs) of the project file
 * named by the setting pascal.project (by default "sample.project" in the working directory) with
 * their parts, offers them as the workbench selection, and lets them be dragged.
 */
package com.dravera.ie.pascal.host;

import com.dravera.ie.pascal.project.ProjectPackage;

import java.io.File;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class ProjectView extends ViewPart {
	public static final String ID = "com.dravera.ie.pascal.host.ProjectView";

	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER);
		AdapterFactory adapterFactory = new ComposedAdapterFactory(new AdapterFactory[] {
				new ResourceItemProviderAdapterFactory(), new ReflectiveItemProviderAdapterFactory() });
		viewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		viewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
		ProjectPackage.eINSTANCE.getNsURI();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		File project = new File(System.getProperty("pascal.project", "sample.project")).getAbsoluteFile();
		viewer.setInput(resourceSet.getResource(URI.createFileURI(project.getPath()), true));
		viewer.expandToLevel(2);
		getSite().setSelectionProvider(viewer);

		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] { LocalSelectionTransfer.getTransfer() },
				new DragSourceAdapter() {
					@Override
					public void dragStart(DragSourceEvent event) {
						LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
					}

					@Override
					public void dragFinished(DragSourceEvent event) {
						LocalSelectionTransfer.getTransfer().setSelection(null);
					}
				});

		MenuManager menuManager = new MenuManager("#PopUp");
		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuManager, viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
