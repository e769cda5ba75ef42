/*
 * Stand-in for the host's constants. The macro backup folder is the setting pascal.backup, by
 * default the folder "backup" in the working directory.
 */
package com.dravera.ie.pascal.common.util;

import java.io.File;

public interface IPAScalConstants {
	String MACRO_BACKUP_PATH = System.getProperty("pascal.backup", new File("backup").getAbsolutePath());
}
