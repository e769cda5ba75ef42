/*
 * Stand-in for the host's selection helpers.
 */
package com.dravera.ie.pascal.common.util;

import org.eclipse.jface.viewers.IStructuredSelection;

public final class StructuredSelectionUtils {
	private StructuredSelectionUtils() {
	}

	public static int countInstancesOfType(IStructuredSelection selection, Class<?> type) {
		int count = 0;
		for (Object element : selection.toList())
			if (type.isInstance(element))
				count++;
		return count;
	}

	/** True when every element is an instance of one of the types. */
	public static boolean containsOnlyTheseTypes(IStructuredSelection selection, Class<?>[] types) {
		for (Object element : selection.toList()) {
			boolean found = false;
			for (Class<?> type : types)
				found |= type.isInstance(element);
			if (!found)
				return false;
		}
		return true;
	}
}
