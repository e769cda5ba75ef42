/*
 * Stand-in for the host's tree view actions, which its tree views offer to the host's menus.
 */
package com.dravera.ie.pascal.common;

public interface IPAScalTreeViewActions {
	void expandAll();

	void collapseAll();

	void expand();

	void expand(int levels);

	void collapse();

	void collapse(int levels);

	void refresh();
}
