/*
 * Stand-in for the host's macro file versions: the value of a macro file's fileVersion attribute.
 */
package com.dravera.ie.pascal.macros.util;

public enum MacroVersions {
	V160("1.6.0"), V170("1.7.0"), V180("1.8.0");

	public static final MacroVersions LATEST_MACRO_VERSION = V180;

	private final String versionStr;

	MacroVersions(String versionStr) {
		this.versionStr = versionStr;
	}

	public String getVersionStr() {
		return versionStr;
	}

	/** The version written as text, or null for an unknown text. */
	public static MacroVersions fromVersionStr(String text) {
		for (MacroVersions version : values())
			if (version.versionStr.equals(text))
				return version;
		return null;
	}
}
