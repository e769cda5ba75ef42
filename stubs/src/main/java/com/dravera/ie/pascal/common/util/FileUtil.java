/*
 * Stand-in for the host's file name rules: names a file system reserves, and characters no file
 * name may hold.
 */
package com.dravera.ie.pascal.common.util;

import java.util.Locale;

public final class FileUtil {
	public static final String[] RESERVED_FILE_NAMES = { "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "LPT1", "LPT2",
			"LPT3" };
	public static final String[] RESERVED_FILE_CHARS = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };

	private FileUtil() {
	}

	/**
	 * @return 1 for a reserved name (with or without an extension), 2 for a name with a reserved
	 *         character, 0 for a valid name
	 */
	public static int verifyFileName(String fileName) {
		String base = fileName.contains(".") ? fileName.substring(0, fileName.indexOf('.')) : fileName;
		for (String reserved : RESERVED_FILE_NAMES)
			if (reserved.equals(base.toUpperCase(Locale.ROOT)))
				return 1;
		for (String reserved : RESERVED_FILE_CHARS)
			if (fileName.contains(reserved))
				return 2;
		return 0;
	}
}
