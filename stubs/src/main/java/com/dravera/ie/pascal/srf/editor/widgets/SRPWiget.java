/*
 * Stand-in for the widget of the host's SRF editor that shows one SRP.
 */
package com.dravera.ie.pascal.srf.editor.widgets;

import com.dravera.ie.pascal.project.SRPType;

public class SRPWiget {
	private final SRPType model;

	public SRPWiget(SRPType model) {
		this.model = model;
	}

	public SRPType getModel() {
		return model;
	}
}
