package com.dravera.pascal.macros.provider;

import com.dravera.ie.pascal.emf.shared.provider.SharedEditPlugin;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.ui.EclipseUIPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

// -BEGIN GENERATED CODE
/**
 * This is the central singleton for the Macros edit plugin.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public final class MacrosEditPlugin extends EMFPlugin {
	/** Keep track of the singleton. (Template code)
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final MacrosEditPlugin INSTANCE = new MacrosEditPlugin();

	// -BEGIN CUSTOM CODE
	/** Eclipse plugin id of the pascal macro module */
	public static final String MACRO_UI_PLUGIN_ID = "com.dravera.pascal.macros.ui"; //$NON-NLS-1$
	// -END CUSTOM CODE

	/** Keep track of the singleton. (Template code)
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Implementation plugin;

	/** Create the instance. (Template code)
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public MacrosEditPlugin() {
		super(new ResourceLocator[] { SharedEditPlugin.INSTANCE });
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the singleton instance.
	 * @generated
	 */
	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	// -BEGIN CUSTOM CODE
	public static ImageDescriptor getImageDescriptor(String path) {
		if (path == null) {
			return null;
		}
		return AbstractUIPlugin.imageDescriptorFromPlugin(MACRO_UI_PLUGIN_ID, path);
	}
	// -END CUSTOM CODE

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the singleton instance.
	 * @generated
	 */
	public static Implementation getPlugin() {
		return plugin;
	}

	/**
	 * The actual implementation of the Eclipse <b>Plugin</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static class Implementation extends EclipseUIPlugin {
		/**
		 * Creates an instance.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public Implementation() {
			super();

			// Remember the static instance.
			//
			plugin = this;
		}
	}
	// -END GENERATED CODE

}
