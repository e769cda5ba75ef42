/*
 * Stand-in for the host's macro model: the root folder of a macro tree.
 */
package com.dravera.ie.pascal.macros;

public interface MacroRoot extends MacroFolder {
}
