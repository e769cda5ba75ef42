/*
 * Stand-in for the host's message binding: Eclipse's NLS, whose bind fills {0}, {1}, ...
 */
package com.dravera.ie.pascal.common.resources;

public class NLS extends org.eclipse.osgi.util.NLS {
}
