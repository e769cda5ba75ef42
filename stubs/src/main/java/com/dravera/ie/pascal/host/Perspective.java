/*
 * Stand-in for the host's perspective: the project part, the Macros view and the Properties view.
 */
package com.dravera.ie.pascal.host;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {
	public static final String ID = "com.dravera.ie.pascal.host.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		String editorArea = layout.getEditorArea();
		layout.addView(ProjectView.ID, IPageLayout.LEFT, 0.45f, editorArea);
		layout.addView("com.dravera.pascal.macros.ui.view.MacroView", IPageLayout.RIGHT, 0.45f, editorArea);
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.65f, ProjectView.ID);
	}
}
