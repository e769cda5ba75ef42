/*
 * Stand-in for the host's command stack: an EMF command stack that keeps at most LIMIT commands
 * to undo.
 */
package com.dravera.ie.pascal.common.handler;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;

public class LimitBasicCommandStack extends BasicCommandStack {
	public static final int LIMIT = 100;

	@Override
	public void execute(Command command) {
		super.execute(command);
		while (commandList.size() > LIMIT) {
			commandList.remove(0).dispose();
			top--;
			saveIndex--;
		}
	}
}
