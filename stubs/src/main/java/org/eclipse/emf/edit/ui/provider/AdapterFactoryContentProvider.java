/*
 * Stand-in for EMF's AdapterFactoryContentProvider (org.eclipse.emf.edit.ui, which no registry
 * serves): tree content and property sheet entries from the item providers that the adapter
 * factory gives; model notifications refresh the viewer.
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IViewerNotification;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class AdapterFactoryContentProvider implements ITreeContentProvider, IPropertySourceProvider, INotifyChangedListener {
	protected AdapterFactory adapterFactory;
	protected Viewer viewer;

	public AdapterFactoryContentProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
		if (adapterFactory instanceof IChangeNotifier)
			((IChangeNotifier) adapterFactory).addListener(this);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	public Object[] getElements(Object object) {
		IStructuredItemContentProvider provider = (IStructuredItemContentProvider) adapterFactory.adapt(object,
				IStructuredItemContentProvider.class);
		return provider == null ? new Object[0] : provider.getElements(object).toArray();
	}

	public Object[] getChildren(Object object) {
		ITreeItemContentProvider provider = treeProvider(object);
		return provider == null ? new Object[0] : provider.getChildren(object).toArray();
	}

	public boolean hasChildren(Object object) {
		ITreeItemContentProvider provider = treeProvider(object);
		return provider != null && provider.hasChildren(object);
	}

	public Object getParent(Object object) {
		ITreeItemContentProvider provider = treeProvider(object);
		return provider == null ? null : provider.getParent(object);
	}

	private ITreeItemContentProvider treeProvider(Object object) {
		return (ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class);
	}

	public void dispose() {
		if (adapterFactory instanceof IChangeNotifier)
			((IChangeNotifier) adapterFactory).removeListener(this);
	}

	/** Refreshes the element named by a viewer notification (or the whole viewer), on the UI thread. */
	public void notifyChanged(Notification notification) {
		if (!(viewer instanceof StructuredViewer) || viewer.getControl().isDisposed())
			return;
		StructuredViewer structuredViewer = (StructuredViewer) viewer;
		// Each notification brings its own refresh here, run at once when already on the UI
		// thread; EMF's provider instead gathers viewer notifications into one refresh that it
		// posts with asyncExec.
		Runnable refresh = () -> {
			if (structuredViewer.getControl().isDisposed())
				return;
			if (!(notification instanceof IViewerNotification) || ((IViewerNotification) notification).getElement() == null) {
				structuredViewer.refresh();
				return;
			}
			IViewerNotification viewerNotification = (IViewerNotification) notification;
			if (viewerNotification.isContentRefresh())
				structuredViewer.refresh(viewerNotification.getElement(), viewerNotification.isLabelUpdate());
			else if (viewerNotification.isLabelUpdate())
				structuredViewer.update(viewerNotification.getElement(), null);
		};
		Display display = viewer.getControl().getDisplay();
		if (display.getThread() == Thread.currentThread())
			refresh.run();
		else
			display.asyncExec(refresh);
	}

	public IPropertySource getPropertySource(Object object) {
		// An object that is itself an IPropertySource is adapted like any other here, while EMF's
		// provider returns such an object unchanged.
		IItemPropertySource source = (IItemPropertySource) adapterFactory.adapt(object, IItemPropertySource.class);
		return source == null ? null : new PropertySource(object, source);
	}

	/** The item property descriptors of an object; settable ones are edited as text. */
	protected static class PropertySource implements IPropertySource {
		private final Object object;
		private final IItemPropertySource source;

		PropertySource(Object object, IItemPropertySource source) {
			this.object = object;
			this.source = source;
		}

		public Object getEditableValue() {
			return source.getEditableValue(object);
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			List<IPropertyDescriptor> result = new ArrayList<IPropertyDescriptor>();
			for (IItemPropertyDescriptor item : source.getPropertyDescriptors(object)) {
				String name = item.getDisplayName(object);
				// Settable properties always get a plain text cell editor here, while EMF's
				// property descriptor picks one by property type, such as a combo box for choices.
				PropertyDescriptor descriptor = item.canSetProperty(object) ? new TextPropertyDescriptor(item, name)
						: new PropertyDescriptor(item, name);
				IItemLabelProvider labels = item.getLabelProvider(object);
				descriptor.setLabelProvider(new LabelProvider() {
					@Override
					public String getText(Object value) {
						return labels.getText(value);
					}
				});
				descriptor.setDescription(item.getDescription(object));
				descriptor.setCategory(item.getCategory(object));
				result.add(descriptor);
			}
			return result.toArray(new IPropertyDescriptor[result.size()]);
		}

		/** The value itself, unwrapped from the item provider's value wrapper. */
		public Object getPropertyValue(Object id) {
			Object value = ((IItemPropertyDescriptor) id).getPropertyValue(object);
			return value instanceof IItemPropertySource ? ((IItemPropertySource) value).getEditableValue(value) : value;
		}

		public boolean isPropertySet(Object id) {
			return ((IItemPropertyDescriptor) id).isPropertySet(object);
		}

		public void resetPropertyValue(Object id) {
			((IItemPropertyDescriptor) id).resetPropertyValue(object);
		}

		public void setPropertyValue(Object id, Object value) {
			((IItemPropertyDescriptor) id).setPropertyValue(object, value);
		}
	}
}
