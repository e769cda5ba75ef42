/*
 * Stand-in for the host's shared EMF.Edit resources: the texts of the stand-in bundle's
 * plugin.properties, to which the edit plug-ins of the host delegate.
 */
package com.dravera.ie.pascal.emf.shared.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

public final class SharedEditPlugin extends EMFPlugin {
	public static final SharedEditPlugin INSTANCE = new SharedEditPlugin();

	private SharedEditPlugin() {
		super(new ResourceLocator[0]);
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return null;
	}
}
