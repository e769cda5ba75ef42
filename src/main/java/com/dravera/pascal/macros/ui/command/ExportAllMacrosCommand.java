package com.dravera.pascal.macros.ui.command;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Export all Macros in the MacroView
 */
public class ExportAllMacrosCommand extends ExportMacroCommand {

	public ExportAllMacrosCommand() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands
	 * .ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) {

		if (!isValidToExecute())
			return null;

		// Passing true exports the whole macro tree from the root and ignores the view's
		// selection.
		handleRun(true);
		return null;

	}

}
