package com.dravera.pascal.macros.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.ie.pascal.common.util.PAScalCommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;

/** Job 1: the Macros view. */
public class MacroViewChecks {

	public void test1FirstStartShowsDefaultFolderAndSamples() throws Exception {
		TreeItem root = Harness.macroView().getTreeViewer().getTree().getItem(0);
		assertEquals("Macros", root.getText());
		assertEquals(List.of("My Macros", "Samples"), Harness.texts(root.getItems()));
		File file = new File(PAScalCommonUtil.getLibrariesPath(), "MacroLists.macro");
		String saved = Files.readString(file.toPath());
		assertTrue(saved.contains("name=\"My Macros\"") && saved.contains("name=\"Door guard\""), saved);
	}
}
