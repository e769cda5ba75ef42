/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dravera.pascal.macros;

public class MacroUIPlugin {

}
