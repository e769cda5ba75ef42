/*
 * Hosts the checks inside the running workbench: awaitWorkbench waits for it from a test thread,
 * and runOnUi runs one check on the UI thread. The other helpers select in the Macros view, run
 * commands by id, answer modal dialogs and pump the event loop. Dialog answers are timers on the
 * event loop that fire while a command's modal dialog runs its own loop. The generation counter,
 * bumped by execute and settle, ties each answer to the action after it, so an unused answer ends
 * instead of catching a later window.
 */
package com.dravera.pascal.macros.tests;

import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.pascal.macros.manager.MacroManager;
import com.dravera.pascal.macros.ui.view.MacroView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Runs inside the workbench (the test classes are a fragment of the plug-in): waits for it, runs
 * each check on the UI thread, and works the Macros view, its commands and dialogs as a user does.
 */
public final class Harness {
	static final String COMMAND = "com.dravera.pascal.macros.ui.command.";

	/** Answers wait for a window only until the action that was to open it has returned. */
	private static int generation;

	/** Errors and warnings the workbench logs, such as those thrown by runnables posted to the event loop. */
	private static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

	static {
		// The listener is registered once, when the class loads; both warnings and errors pass, as
		// ERROR ranks above WARNING.
		Platform.addLogListener((status, plugin) -> {
			if (status.getSeverity() >= IStatus.WARNING)
				logged.add(status.getMessage() + ": " + status.getException());
		});
	}

	private Harness() {
	}

	/** The errors and warnings logged since the last call. */
	static List<String> loggedErrors() {
		// Copying and clearing under the list's own lock keeps a concurrent add from landing
		// between the two and being lost.
		synchronized (logged) {
			List<String> errors = new ArrayList<String>(logged);
			logged.clear();
			return errors;
		}
	}

	public static void awaitWorkbench(long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		// Polls every 100 ms and reads the workbench state on its UI thread through syncExec. The
		// workbench counts as up once it has finished starting and has an active window.
		while (System.currentTimeMillis() < end) {
			if (PlatformUI.isWorkbenchRunning()) {
				IWorkbench workbench = PlatformUI.getWorkbench();
				boolean[] up = { false };
				workbench.getDisplay().syncExec(() -> up[0] = !workbench.isStarting() && workbench.getActiveWorkbenchWindow() != null);
				if (up[0])
					return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("workbench not up after " + timeoutMs + " ms");
	}

	/** Runs one check on the UI thread and rethrows what it threw. */
	public static void runOnUi(String className, String methodName) throws Throwable {
		Class<?> checks = Class.forName(className);
		Method method = checks.getMethod(methodName);
		Throwable[] error = { null };
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				// Each check gets a fresh instance, so only static and model state carry over
				// between checks.
				method.invoke(checks.getDeclaredConstructor().newInstance());
			} catch (InvocationTargetException e) {
				// Unwrapping the reflective wrapper makes an assertion failure in the check
				// rethrow as itself.
				error[0] = e.getCause();
			} catch (Throwable t) {
				error[0] = t;
			}
		});
		if (error[0] != null)
			throw error[0];
	}

	public static void closeWorkbench() {
		if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
	}

	/** The macro tree that the Macros view shows. */
	static MacroRoot root() {
		return MacroManager.getSingleton().getMacroLists();
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The Macros view, active, once its tree shows the macro root. */
	static MacroView macroView() throws Exception {
		MacroView view = (MacroView) page().showView(MacroView.ID);
		page().activate(view);
		// Waiting for a first root item avoids selecting in a tree that is still empty.
		spinUntil(() -> view.getTreeViewer().getTree().getItemCount() > 0);
		return view;
	}

	/** Selects the elements in the active Macros view. */
	static MacroView select(Object... elements) throws Exception {
		MacroView view = macroView();
		// Passing true reveals each element, expanding its parents, and an empty argument list
		// clears the selection.
		view.getTreeViewer().setSelection(new StructuredSelection(elements), true);
		spin();
		return view;
	}

	/** Runs the command as the workbench does: a disabled handler throws NotEnabledException. */
	static void execute(String command) throws Exception {
		try {
			awaitWindow();
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(COMMAND + command, null);
			spin();
		} finally {
			// Bumped in finally, so even a command that throws retires the answers registered for
			// it.
			generation++;
		}
	}

	static boolean isEnabled(String command) throws InterruptedException {
		awaitWindow();
		Command c = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(COMMAND + command);
		// Handler enablement is first refreshed from the current evaluation context, since it may
		// not yet reflect a selection change.
		c.setEnabled(PlatformUI.getWorkbench().getService(IHandlerService.class).getCurrentState());
		return c.isEnabled();
	}

	/**
	 * Waits until the workbench window is the active shell again, as it is when the user works in it.
	 * Without a window manager GTK may send the window no Activate event after a dialog closes, so the
	 * workbench would still take the closed dialog for its active shell; the event is sent as one would.
	 */
	static void awaitWindow() throws InterruptedException {
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		if (Display.getCurrent().getActiveShell() != window)
			window.forceActive();
		spinUntil(() -> Display.getCurrent().getActiveShell() == window);
		// This is checked separately because SWT can report the window active while the handler
		// service's context still names another shell.
		if (PlatformUI.getWorkbench().getService(IHandlerService.class).getCurrentState().getVariable(ISources.ACTIVE_SHELL_NAME) != window) {
			window.notifyListeners(SWT.Activate, new Event());
			spin();
		}
	}

	/** Answers the next dialog of this title once it opens, from the UI thread, as the user would. */
	static void answer(String title, Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		long deadline = System.currentTimeMillis() + 10_000;
		// Captured now, so the timer gives up as soon as execute or settle moves generation on.
		int answerGeneration = generation;
		display.timerExec(20, new Runnable() {
			public void run() {
				if (answerGeneration != generation)
					return;
				for (Shell shell : display.getShells())
					if (!shell.isDisposed() && shell.isVisible() && shell.getData() instanceof Window && title.equals(shell.getText())) {
						answer.accept(shell);
						return;
					}
				// Retries every 20 ms for ten seconds; after that the answer is dropped without
				// failing anything.
				if (System.currentTimeMillis() < deadline)
					display.timerExec(20, this);

			}
		});
	}

	/** Answers the next window of this title with one of its buttons. */
	static void answer(String title, String button) {
		answer(title, shell -> press(shell, button));
	}

	static void press(Shell shell, String label) {
		button(shell, label).notifyListeners(SWT.Selection, new Event());
	}

	static Button button(Shell shell, String label) {
		for (Button button : controls(shell, Button.class))
			if (button.getText().replace("&", "").equals(label.replace("&", "")))
				return button;
		throw new AssertionError("no button " + label + " in " + shell.getText());
	}

	/** Ticks a check box, as a click does. */
	static void tick(Shell shell) {
		for (Button button : controls(shell, Button.class))
			if ((button.getStyle() & SWT.CHECK) != 0) {
				button.setSelection(true);
				button.notifyListeners(SWT.Selection, new Event());
			}
	}

	/** The editable text fields of a window, in their order. */
	static List<Text> fields(Shell shell) {
		List<Text> fields = new ArrayList<Text>();
		for (Text text : controls(shell, Text.class))
			if (text.getEditable())
				fields.add(text);
		return fields;
	}

	/** All texts a window shows in labels. */
	static String shownText(Composite parent) {
		StringBuilder texts = new StringBuilder();
		for (Control control : controls(parent, Control.class))
			if (control instanceof Label)
				texts.append(((Label) control).getText()).append('\n');
			else if (control instanceof CLabel)
				texts.append(((CLabel) control).getText()).append('\n');
		return texts.toString();
	}

	@SuppressWarnings("unchecked")
	static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Composite)
				found.addAll(controls((Composite) child, type));
		}
		return found;
	}

	static List<String> texts(TreeItem[] items) {
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : items)
			texts.add(item.getText());
		return texts;
	}

	/** Runs the event loop until the condition holds. */
	static void spinUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getCurrent();
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not met in time");
			// Sleeps briefly when no event was waiting, so the loop does not spin hot. Ten seconds
			// without the condition fails the check.
			if (!display.readAndDispatch())
				Thread.sleep(5);
		}
	}

	/** Ends the answers still waiting, after an action that may not have opened their windows. */
	static void settle() {
		// Runs queued events first, so a dialog still due to open is answered before the answers
		// are cancelled.
		spin();
		generation++;
	}

	/** Runs what is queued on the event loop. */
	static void spin() {
		Display display = Display.getCurrent();
		// readAndDispatch returns false once nothing is queued, so this never waits for timers
		// still pending.
		while (display.readAndDispatch()) {
			// keep going
		}
	}
}
