/*
 * Stand-in for the host's marker of its property testers.
 */
package com.dravera.ie.pascal.common.util;

public interface IPropertyTesterConstants {
}
