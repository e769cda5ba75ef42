/*
 * Stand-in for the host's change listener.
 */
package com.dravera.ie.pascal.common.listener;

public interface IPropertyChangedListner {
	void propertyChanged();
}
