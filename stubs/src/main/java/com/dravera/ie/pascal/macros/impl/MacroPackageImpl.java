/*
 * Stand-in for the host's macro model implementation (EMF package, factory and objects).
 */
package com.dravera.ie.pascal.macros.impl;

import com.dravera.ie.pascal.common.resources.CommonMessages;
import com.dravera.ie.pascal.emf.shared.ModelPackageImpl;
import com.dravera.ie.pascal.macros.MacroFactory;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroRoot;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.project.ProjectPackage;
import com.dravera.ie.pascal.project.SRFType;

import java.util.Date;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class MacroPackageImpl extends ModelPackageImpl implements MacroPackage {

	private EClass macroFolder;
	private EClass macroRoot;
	private EClass macroType;

	private MacroPackageImpl() {
		super("macro", eNS_URI, new MacroFactoryImpl());
		EcorePackage ecore = EcorePackage.eINSTANCE;
		macroFolder = createClass("MacroFolder", MacroFolder.class, MacroFolderImpl::new);
		createAttribute(macroFolder, "name", ecore.getEString(), null, false);
		createReference(macroFolder, "folders", macroFolder, true);
		createReference(macroFolder, "macros", null, true);
		createAttribute(macroFolder, "fileVersion", ecore.getEString(), null, false);
		macroRoot = createClass("MacroRoot", MacroRoot.class, MacroRootImpl::new, macroFolder);

		macroType = createClass("MacroType", MacroType.class, MacroTypeImpl::new);
		getMacroFolder_Macros().setEType(macroType);
		createAttribute(macroType, "name", ecore.getEString(), "", false);
		createAttribute(macroType, "description", ecore.getEString(), "", false);
		createAttribute(macroType, "author", ecore.getEString(), "", false);
		createAttribute(macroType, "creationDate", ecore.getEDate(), null, false);
		createAttribute(macroType, "modificationDate", ecore.getEDate(), null, false);
		createAttribute(macroType, "fileVersion", ecore.getEString(), null, false);
		createAttribute(macroType, "complete", ecore.getEBoolean(), "true", false);
		createReference(macroType, "srf", ProjectPackage.eINSTANCE.getSRFType(), false);
		EAttribute standard = createAttribute(macroType, "standard", ecore.getEString(), null, false);
		standard.setDerived(true);
		standard.setTransient(true);
		standard.setVolatile(true);
		standard.setChangeable(false);
	}

	public static MacroPackage init() {
		MacroPackageImpl thePackage = new MacroPackageImpl();
		thePackage.register();
		return thePackage;
	}

	public EClass getMacroFolder() {
		return macroFolder;
	}

	public EAttribute getMacroFolder_Name() {
		return (EAttribute) macroFolder.getEStructuralFeatures().get(0);
	}

	public EReference getMacroFolder_Folders() {
		return (EReference) macroFolder.getEStructuralFeatures().get(1);
	}

	public EReference getMacroFolder_Macros() {
		return (EReference) macroFolder.getEStructuralFeatures().get(2);
	}

	public EAttribute getMacroFolder_FileVersion() {
		return (EAttribute) macroFolder.getEStructuralFeatures().get(3);
	}

	public EClass getMacroRoot() {
		return macroRoot;
	}

	public EClass getMacroType() {
		return macroType;
	}

	static class MacroFactoryImpl extends ModelFactoryImpl implements MacroFactory {
		public MacroFolder createMacroFolder() {
			return new MacroFolderImpl();
		}

		public MacroRoot createMacroRoot() {
			return new MacroRootImpl();
		}

		public MacroType createMacroType() {
			return new MacroTypeImpl();
		}
	}

	static class MacroFolderImpl extends DynamicEObjectImpl implements MacroFolder {
		MacroFolderImpl() {
			super(MacroPackage.Literals.MACRO_FOLDER);
		}

		MacroFolderImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) eGet(Literals.MACRO_FOLDER__NAME);
		}

		public void setName(String value) {
			eSet(Literals.MACRO_FOLDER__NAME, value);
		}

		@SuppressWarnings("unchecked")
		public EList<MacroFolder> getFolders() {
			return (EList<MacroFolder>) eGet(Literals.MACRO_FOLDER__FOLDERS);
		}

		@SuppressWarnings("unchecked")
		public EList<MacroType> getMacros() {
			return (EList<MacroType>) eGet(Literals.MACRO_FOLDER__MACROS);
		}

		public void setFileVersion(String value) {
			eSet(Literals.MACRO_FOLDER__FILE_VERSION, value);
		}

		public MacroFolder getFolderByName(String name) {
			EList<MacroFolder> folders = getFoldersByName(name);
			return folders.isEmpty() ? null : folders.get(0);
		}

		public MacroType getMacroByName(String name) {
			EList<MacroType> macros = getMacrosByName(name);
			return macros.isEmpty() ? null : macros.get(0);
		}

		public EList<MacroFolder> getFoldersByName(String name) {
			EList<MacroFolder> result = new BasicEList<MacroFolder>();
			for (MacroFolder folder : getFolders())
				if (folder.getName() != null && folder.getName().equals(name))
					result.add(folder);
			return result;
		}

		public EList<MacroType> getMacrosByName(String name) {
			EList<MacroType> result = new BasicEList<MacroType>();
			for (MacroType macro : getMacros())
				if (macro.getName() != null && macro.getName().equals(name))
					result.add(macro);
			return result;
		}
	}

	static class MacroRootImpl extends MacroFolderImpl implements MacroRoot {
		MacroRootImpl() {
			super(MacroPackage.Literals.MACRO_ROOT);
		}
	}

	static class MacroTypeImpl extends DynamicEObjectImpl implements MacroType {
		MacroTypeImpl() {
			super(MacroPackage.Literals.MACRO_TYPE);
		}

		public String getName() {
			return (String) eGet(Literals.MACRO_TYPE__NAME);
		}

		public void setName(String value) {
			eSet(Literals.MACRO_TYPE__NAME, value);
		}

		public String getDescription() {
			return (String) eGet(Literals.MACRO_TYPE__DESCRIPTION);
		}

		public void setDescription(String value) {
			eSet(Literals.MACRO_TYPE__DESCRIPTION, value);
		}

		public String getAuthor() {
			return (String) eGet(Literals.MACRO_TYPE__AUTHOR);
		}

		public void setAuthor(String value) {
			eSet(Literals.MACRO_TYPE__AUTHOR, value);
		}

		public Date getCreationDate() {
			return (Date) eGet(Literals.MACRO_TYPE__CREATION_DATE);
		}

		public void setCreationDate(Date value) {
			eSet(Literals.MACRO_TYPE__CREATION_DATE, value);
		}

		public Date getModificationDate() {
			return (Date) eGet(Literals.MACRO_TYPE__MODIFICATION_DATE);
		}

		public void setModificationDate(Date value) {
			eSet(Literals.MACRO_TYPE__MODIFICATION_DATE, value);
		}

		public String getFileVersion() {
			return (String) eGet(Literals.MACRO_TYPE__FILE_VERSION);
		}

		public void setFileVersion(String value) {
			eSet(Literals.MACRO_TYPE__FILE_VERSION, value);
		}

		public boolean isComplete() {
			return (Boolean) eGet(Literals.MACRO_TYPE__COMPLETE);
		}

		public void setComplete(boolean value) {
			eSet(Literals.MACRO_TYPE__COMPLETE, value);
		}

		public SRFType getSrf() {
			return (SRFType) eGet(Literals.MACRO_TYPE__SRF);
		}

		public void setSrf(SRFType value) {
			eSet(Literals.MACRO_TYPE__SRF, value);
		}

		public String getStandard() {
			String standard = getSrf() == null ? null : getSrf().getProjectStandard();
			if ("PL".equals(standard))
				return CommonMessages.ISO_13849_1_PL;
			if ("SIL".equals(standard))
				return CommonMessages.IEC_62061_SIL;
			return standard == null ? "" : standard;
		}

		@Override
		public Object eGet(int featureID, boolean resolve, boolean coreType) {
			if (eClass().getEStructuralFeature(featureID) == Literals.MACRO_TYPE__STANDARD)
				return getStandard();
			return super.eGet(featureID, resolve, coreType);
		}
	}
}
