/*
 * Stand-in for the host's formats in the user's locale.
 */
package com.dravera.ie.pascal.common.util;

import java.text.DateFormat;
import java.util.Date;

public final class InternationalFormat {
	private InternationalFormat() {
	}

	public static String formatDate(Date date) {
		return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
	}
}
