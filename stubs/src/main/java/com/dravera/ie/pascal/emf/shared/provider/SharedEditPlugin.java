/*
 * Stand-in for the host's shared EMF.Edit resources, to which edit plug-ins delegate the texts
 * they do not hold themselves: those of the stand-in bundle's plugin.properties.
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
