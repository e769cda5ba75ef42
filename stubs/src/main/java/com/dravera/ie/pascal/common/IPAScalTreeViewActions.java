/*
 * Stand-in for the host's marker of tree views whose expand, collapse and refresh actions its menus
 * offer.
 */
package com.dravera.ie.pascal.common;

public interface IPAScalTreeViewActions {
}
