/*
 * Stand-in for the host's macro model (EMF package): folders, the root folder and macros, saved
 * as XMI under the namespace of the macro files.
 */
package com.dravera.ie.pascal.macros;

import com.dravera.ie.pascal.macros.impl.MacroPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface MacroPackage extends EPackage {
	String eNS_URI = "www.dravera.com/pascal/v1.6.0/macro.xsd";

	MacroPackage eINSTANCE = MacroPackageImpl.init();

	EClass getMacroFolder();
	EAttribute getMacroFolder_Name();
	EReference getMacroFolder_Folders();
	EReference getMacroFolder_Macros();
	EAttribute getMacroFolder_FileVersion();
	EClass getMacroRoot();
	EClass getMacroType();

	interface Literals {
		EClass MACRO_FOLDER = eINSTANCE.getMacroFolder();
		EAttribute MACRO_FOLDER__NAME = eINSTANCE.getMacroFolder_Name();
		EReference MACRO_FOLDER__FOLDERS = eINSTANCE.getMacroFolder_Folders();
		EReference MACRO_FOLDER__MACROS = eINSTANCE.getMacroFolder_Macros();
		EAttribute MACRO_FOLDER__FILE_VERSION = eINSTANCE.getMacroFolder_FileVersion();
		EClass MACRO_ROOT = eINSTANCE.getMacroRoot();
		EClass MACRO_TYPE = eINSTANCE.getMacroType();
		// feature ids in this order: MacroTypeItemProvider.notifyChanged reads them
		EAttribute MACRO_TYPE__NAME = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(0);
		EAttribute MACRO_TYPE__DESCRIPTION = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(1);
		EAttribute MACRO_TYPE__AUTHOR = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(2);
		EAttribute MACRO_TYPE__CREATION_DATE = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(3);
		EAttribute MACRO_TYPE__MODIFICATION_DATE = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(4);
		EAttribute MACRO_TYPE__FILE_VERSION = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(5);
		EAttribute MACRO_TYPE__COMPLETE = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(6);
		EReference MACRO_TYPE__SRF = (EReference) MACRO_TYPE.getEStructuralFeatures().get(7);
		EAttribute MACRO_TYPE__STANDARD = (EAttribute) MACRO_TYPE.getEStructuralFeatures().get(8);
	}
}
