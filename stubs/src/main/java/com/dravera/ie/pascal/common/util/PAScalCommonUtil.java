/*
 * Stand-in for the host's paths. The libraries folder, which also holds MacroLists.macro, is the
 * setting pascal.libraries, by default the folder "libraries" in the working directory.
 */
package com.dravera.ie.pascal.common.util;

import java.io.File;

public final class PAScalCommonUtil {
	private PAScalCommonUtil() {
	}

	public static String getLibrariesPath() {
		File libraries = new File(System.getProperty("pascal.libraries", "libraries")).getAbsoluteFile();
		libraries.mkdirs();
		return libraries.getPath();
	}
}
