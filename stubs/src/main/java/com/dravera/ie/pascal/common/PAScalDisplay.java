/*
 * Stand-in for the host's display access: the workbench display, or the default one before it runs.
 */
package com.dravera.ie.pascal.common;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public final class PAScalDisplay {
	private PAScalDisplay() {
	}

	public static Display getDisplay() {
		return PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : Display.getDefault();
	}
}
