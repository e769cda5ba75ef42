/*
 * Stand-in for EMF's EclipseUIPlugin (org.eclipse.emf.common.ui, which no registry serves): a UI
 * plug-in that is also the resource locator of its bundle.
 */
package org.eclipse.emf.common.ui;

import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class EclipseUIPlugin extends AbstractUIPlugin implements ResourceLocator {
	protected EMFPlugin.InternalHelper helper = new EMFPlugin.InternalHelper(this);

	public URL getBaseURL() {
		return helper.getBaseURL();
	}

	public Object getImage(String key) {
		try {
			return helper.getImage(key);
		} catch (IOException e) {
			throw new MissingResourceException(e.getMessage(), getClass().getName(), key);
		}
	}

	public String getString(String key) {
		return helper.getString(key, true);
	}

	public String getString(String key, boolean translate) {
		return helper.getString(key, translate);
	}

	public String getString(String key, Object[] substitutions) {
		return helper.getString(key, substitutions, true);
	}

	public String getString(String key, Object[] substitutions, boolean translate) {
		return helper.getString(key, substitutions, translate);
	}
}
