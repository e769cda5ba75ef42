/*
 * Declares boolean checks for a macro type: validate() for the whole object, plus one check per
 * field value.
 */
package com.dravera.pascal.macros.validation;

import com.dravera.ie.pascal.project.SRFType;

import java.util.Date;

/**
 * A validator interface for {@link com.dravera.ie.pascal.macros.MacroType}.
 */
public interface MacroTypeValidator {
	boolean validate();

	boolean validateName(String value);
	boolean validateDescription(String value);
	boolean validateAuthor(String value);
	boolean validateCreationDate(Date value);
	boolean validateModificationDate(Date value);
	boolean validateStructureVersion(String value);
	/**
	 * Takes a primitive, so unlike the other field checks it can never receive null.
	 */
	boolean validateComplete(boolean value);
	boolean validateSrf(SRFType value);
}
