package com.dravera.pascal.macros.validation;

/**
 * A validator interface for {@link com.dravera.ie.pascal.macros.MacroRoot}.
 */
public interface MacroRootValidator {
	/**
	 * Only a whole-object check is declared here, with no per-feature checks.
	 */
	boolean validate();

}
