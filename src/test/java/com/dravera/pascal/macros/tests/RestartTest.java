/*
 * Second JUnit entry point. Before all tests it clears its own folder, writes a MacroLists.macro
 * with one folder holding one macro, starts the workbench on that folder through
 * WorkbenchTest.start, runs only RestartChecks, and stops the workbench afterwards.
 */
package com.dravera.pascal.macros.tests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Starts the workbench again, on a libraries folder whose MacroLists.macro is already written. */
class RestartTest {

	@BeforeAll
	static void startAgain() throws Throwable {
		// A separate folder from WorkbenchTest's "first", so the two runs do not see each other's
		// files.
		Path dir = Paths.get("target/wbtest/restart");
		WorkbenchTest.deleteTree(dir);
		Files.createDirectories(dir.resolve("libraries"));
		// One folder "Restored" holding a macro "Kept" whose SRF has standard SIL, which is
		// exactly what RestartChecks.testViewShowsTheSavedTree expects.
		Files.writeString(dir.resolve("libraries/MacroLists.macro"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<macro:MacroRoot xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:macro=\"www.dravera.com/pascal/v1.6.0/macro.xsd\" fileVersion=\"1.8.0\">\n"
				+ "  <folders name=\"Restored\" fileVersion=\"1.8.0\">\n"
				+ "    <macros name=\"Kept\" fileVersion=\"1.8.0\"><srf projectStandard=\"SIL\"/></macros>\n"
				+ "  </folders>\n</macro:MacroRoot>\n");
		WorkbenchTest.start(dir);
	}

	@TestFactory
	Stream<DynamicTest> inWorkbench() throws Exception {
		return WorkbenchTest.checks("RestartChecks");
	}

	@AfterAll
	static void stop() throws Throwable {
		// Uses WorkbenchTest's shutdown, which works on the statics that start set.
		WorkbenchTest.stopWorkbench();
	}
}
