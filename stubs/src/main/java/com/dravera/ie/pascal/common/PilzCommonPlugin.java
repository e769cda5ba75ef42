/*
 * Stand-in for the host's common plug-in: the activator of the stand-in bundle, holding the
 * preferences the host's parts share.
 */
package com.dravera.ie.pascal.common;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PilzCommonPlugin extends AbstractUIPlugin {
	private static PilzCommonPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		getPreferenceStore().setDefault("confirmMacroDelete", true);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static PilzCommonPlugin getDefault() {
		return plugin;
	}
}
