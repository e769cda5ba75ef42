/*
 * Stand-in for EMF's AdapterFactoryLabelProvider (org.eclipse.emf.edit.ui, which no registry
 * serves): texts and images of the item providers that the adapter factory gives.
 */
package org.eclipse.emf.edit.ui.provider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider extends LabelProvider {
	protected AdapterFactory adapterFactory;
	private final Map<Object, Image> images = new HashMap<Object, Image>();

	/**
	 * No listener is added to the factory here, so model changes fire no label change event; EMF's
	 * provider registers with a change-notifying factory.
	 */
	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	@Override
	public String getText(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider != null ? provider.getText(object) : object == null ? "" : object.toString();
	}

	@Override
	public Image getImage(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider == null ? null : toImage(provider.getImage(object));
	}

	/** An image of an item provider: an SWT image, the URL of an image file, or a composed image (its first). */
	protected Image toImage(Object image) {
		// A composed image gives only its first layer here, where EMF draws all of its images
		// overlaid into one.
		if (image instanceof ComposedImage && !((ComposedImage) image).getImages().isEmpty())
			return toImage(((ComposedImage) image).getImages().get(0));
		if (image instanceof URL)
			return images.computeIfAbsent(image, url -> ImageDescriptor.createFromURL((URL) url).createImage());
		return image instanceof Image ? (Image) image : null;
	}

	@Override
	public void dispose() {
		for (Image image : images.values())
			image.dispose();
		images.clear();
		super.dispose();
	}
}
