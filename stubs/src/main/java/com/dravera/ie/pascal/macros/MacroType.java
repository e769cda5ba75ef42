/*
 * Stand-in for the host's macro model: a macro, a saved copy of a safety function (SRF).
 */
package com.dravera.ie.pascal.macros;

import com.dravera.ie.pascal.project.SRFType;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;

public interface MacroType extends EObject {
	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	String getAuthor();

	void setAuthor(String value);

	Date getCreationDate();

	void setCreationDate(Date value);

	Date getModificationDate();

	void setModificationDate(Date value);

	String getFileVersion();

	void setFileVersion(String value);

	boolean isComplete();

	void setComplete(boolean value);

	SRFType getSrf();

	void setSrf(SRFType value);

	/** The text of the SRF's safety standard, as CommonMessages names it. */
	String getStandard();
}
