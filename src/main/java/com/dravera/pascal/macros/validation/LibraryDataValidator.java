package com.dravera.pascal.macros.validation;

/**
 * A validator interface for {@link com.dravera.ie.pascal.macros.LibraryData}.
 */
public interface LibraryDataValidator {
	boolean validate();

	/**
	 * One check per library feature; the value to check is passed in rather than read from the
	 * object.
	 */
	boolean validateLibrary_id(String value);
	boolean validateLibrary_version(String value);
	boolean validateUrl(String value);
}
