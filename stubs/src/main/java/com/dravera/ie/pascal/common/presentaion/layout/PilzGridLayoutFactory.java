/*
 * Stand-in for the host's grid layouts.
 */
package com.dravera.ie.pascal.common.presentaion.layout;

import org.eclipse.swt.layout.GridLayout;

public final class PilzGridLayoutFactory {
	private PilzGridLayoutFactory() {
	}

	/** One column with the standard margins and spacing. */
	public static GridLayout getGridLayoutForPilzStandard() {
		return new GridLayout();
	}

	/** One column without margins or spacing. */
	public static GridLayout getGridLayoutZero() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		return layout;
	}
}
