/*
 * JUnit entry point that starts the host through Launcher with the plug-in and its checks, runs
 * the workbench on its own thread, and loads Harness through the plug-in bundle's class loader.
 * Each public no-argument instance method whose name starts with "test" in the listed checks
 * classes becomes a DynamicTest that calls Harness.runOnUi by reflection. start has to run before
 * checks, because checks and call use the static harness field, and stopWorkbench closes the
 * workbench, waits for the UI thread and shuts the framework down. RestartTest runs through the
 * same static methods.
 */
package com.dravera.pascal.macros.tests;

import com.dravera.ie.pascal.host.Launcher;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the host application in Equinox with the plug-in (target/classes) and its in-workbench
 * checks (target/test-classes, a fragment of the plug-in), on an empty libraries folder, and runs
 * each check on the UI thread.
 */
class WorkbenchTest {
	/**
	 * The order matters: ImportExportChecks runs before LibraryChecks, which relies on the library
	 * it copied and the files it exported.
	 */
	static final String[] CHECKS = { "MacroViewChecks", "FolderChecks", "CreateMacroChecks", "ClipboardChecks",
			"ImportExportChecks", "LibraryChecks" };

	/**
	 * Both WorkbenchTest and RestartTest set these statics through start, so only one workbench
	 * can run at a time in a JVM.
	 */
	static Thread ui;
	static Class<?> harness;

	@BeforeAll
	static void startWorkbench() throws Throwable {
		Path dir = Paths.get("target/wbtest/first");
		deleteTree(dir);
		Files.createDirectories(dir.resolve("libraries"));
		start(dir);
	}

	@TestFactory
	Stream<DynamicTest> inWorkbench() throws Exception {
		return checks(CHECKS);
	}

	@AfterAll
	static void stopWorkbench() throws Throwable {
		// harness is still null if start failed before loading it, and then there is nothing to
		// close.
		if (harness != null)
			call("closeWorkbench", new Class<?>[0]);
		if (ui != null)
			ui.join(30_000);
		EclipseStarter.shutdown();
	}

	/** Starts the workbench in the folder that holds its libraries, backup, configuration and workspace. */
	static void start(Path dir) throws Throwable {
		// Absolute paths under the given folder, set before the host starts.
		System.setProperty("pascal.libraries", dir.resolve("libraries").toAbsolutePath().toString());
		System.setProperty("pascal.backup", dir.resolve("backup").toAbsolutePath().toString());
		System.setProperty("pascal.project", Paths.get("stubs/sample/sample.project").toAbsolutePath().toString());
		Map<String, String> properties = new HashMap<String, String>();
		// With the application class loader as parent and boot delegation for JUnit, opentest4j
		// and apiguardian, assertion failures thrown inside the workbench are the same classes
		// that JUnit reports.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "org.junit.*,org.opentest4j.*,org.apiguardian.*");
		BundleContext context = Launcher.startup(
				List.of(Paths.get("target/test-plugins"), Paths.get("target/classes"), Paths.get("target/test-classes")),
				dir.toAbsolutePath(), properties);
		// Fails at once if the plug-in bundle was not installed.
		Bundle plugin = Arrays.stream(context.getBundles()).filter(b -> "com.dravera.pascal.macros.ui".equals(b.getSymbolicName()))
				.findFirst().orElseThrow();
		ui = new Thread(() -> {
			try {
				// EclipseStarter.run keeps running while the workbench does, so it is given its
				// own thread.
				EclipseStarter.run(null);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}, "workbench-ui");
		ui.start();
		// test-classes is a fragment of the plug-in, so Harness and the checks are loaded through
		// the plug-in's bundle class loader.
		harness = plugin.loadClass(WorkbenchTest.class.getPackageName() + ".Harness");
		call("awaitWorkbench", new Class<?>[] { long.class }, 60_000L);
	}

	/** The public no-argument test... methods of the checks classes, in class order, then by name. */
	static Stream<DynamicTest> checks(String... classNames) throws Exception {
		Stream<DynamicTest> tests = Stream.empty();
		for (String className : classNames) {
			Class<?> checks = harness.getClassLoader().loadClass(WorkbenchTest.class.getPackageName() + "." + className);
			// getMethods gives public methods only, and sorting by name fixes the run order; it is
			// string order, so a test10 would run before test2.
			tests = Stream.concat(tests, Arrays.stream(checks.getMethods())
					.filter(m -> m.getName().startsWith("test") && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()))
					.sorted(Comparator.comparing(Method::getName))
					.map(m -> DynamicTest.dynamicTest(className + "." + m.getName(),
							() -> call("runOnUi", new Class<?>[] { String.class, String.class }, checks.getName(), m.getName()))));
		}
		return tests;
	}

	static void call(String name, Class<?>[] types, Object... args) throws Throwable {
		try {
			harness.getMethod(name, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			// Throws the check's own exception instead of the reflection wrapper, so JUnit shows
			// the real failure.
			throw e.getCause();
		}
	}

	static void deleteTree(Path dir) throws IOException {
		if (Files.exists(dir))
			try (Stream<Path> paths = Files.walk(dir)) {
				// Reverse order deletes entries before the folders that hold them; failed
				// deletions are ignored.
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
	}
}
