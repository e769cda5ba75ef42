/*
 * Stand-in for the host's project model: a part of a safety function rated by performance level.
 */
package com.dravera.ie.pascal.project;

import org.eclipse.emf.common.util.EList;

public interface SRPTypePL extends SRPType {
	EList<Channel> getChannel();
}
