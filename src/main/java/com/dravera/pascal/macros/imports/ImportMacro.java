/*
 * Turns a macro file into a model object and reports the outcome in an ImportMacrosResults. After
 * checking that the file exists, it asks the bound upgrade service for the file's version. Files
 * at the latest version or at V170 are loaded through a temporary resource in the caller's
 * resource set. For these, the first root object is taken, and V170 objects are also passed
 * through MacroUpgradeUtil. Any other version is handed to the service's upgradeMacro.
 */
package com.dravera.pascal.macros.imports;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.macros.ui.service.MacroUpgradeServiceConsumer;
import com.dravera.ie.pascal.macros.upgrade.service.IMacroUpgradeService;
import com.dravera.ie.pascal.macros.upgrade.util.MacroUpgradeUtil;
import com.dravera.ie.pascal.macros.util.MacroVersions;

import java.io.File;
import java.io.IOException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ImportMacro {
	private static final ApplicationLogger logger = ApplicationLogger.getLogger(ImportMacro.class);
	
	/**
	 * Status codes for importResult; success is 2 here, not 1 as in the export.
	 */
	public static final int IMPORT_FAILED_INVALID_FILE = 1;
	public static final int IMPORT_SUCCEEDED = 2;
	public static final int IMPORT_FAILED_FILE_NOT_PRESENT = 3;
	public static final int IMPORT_FAILED_ERROR = 4;
	
	private static ImportMacro instance;

	private ImportMacro(){
		
	}
	
	public static ImportMacro getInstance(){
		if(instance == null)
			instance = new ImportMacro();
		return instance;
	}
	
	public ImportMacrosResults importFile(String absoluteFilePath,  ResourceSetImpl resourceSetImpl){
		ImportMacrosResults importMacrosResults = new ImportMacrosResults();
		URI macroFileUri = null;
		Resource macroResource = null;
		try {
			File importFile = new File(absoluteFilePath);
			if (!importFile.exists()) {
				importMacrosResults.setImportResult(IMPORT_FAILED_FILE_NOT_PRESENT);
				return importMacrosResults;
			}
			
			macroFileUri = URI.createFileURI(absoluteFilePath);
			IMacroUpgradeService macroUpgradeService = MacroUpgradeServiceConsumer.getMacroUpgradeService();
			MacroVersions macroVersion = macroUpgradeService.getMacroVersion(macroFileUri);
			
			if(macroUpgradeService.isLatestVersion(macroFileUri) || macroVersion.equals(MacroVersions.V170)){
				// Both directly loaded cases are reported as the latest version; the upgrade
				// branch leaves the version unset, so getMacroVersion returns null there.
				importMacrosResults.setMacroVersion(MacroVersions.LATEST_MACRO_VERSION);
				
				macroResource = resourceSetImpl.createResource(URI.createFileURI(absoluteFilePath));
				if(macroResource == null){
					importMacrosResults.setImportResult(IMPORT_FAILED_ERROR);
					return importMacrosResults;
				}	
				
				macroResource.load(null);
				EList<EObject> contents = macroResource.getContents();
				// A file that loads but has no root object counts as invalid.
				if(contents == null || contents.size() == 0){
					importMacrosResults.setImportResult(IMPORT_FAILED_INVALID_FILE);
					return importMacrosResults;
				}	
				
				// Only the first root object is imported; any further ones are ignored.
				Object upgradedMacro = contents.get(0);
				
				if(macroVersion.equals(MacroVersions.V170)){
					MacroUpgradeUtil.updateLibraryNameInMacro(upgradedMacro);
				}
				
				importMacrosResults.setImportedData(upgradedMacro);
				importMacrosResults.setImportResult(IMPORT_SUCCEEDED);
			}else{
				Object macro = macroUpgradeService.upgradeMacro(macroFileUri);
				importMacrosResults.setImportedData(macro);
				importMacrosResults.setImportResult(IMPORT_SUCCEEDED);
				return importMacrosResults;
			}
			
		} catch (IOException e) {
			logger.logError("Exception while importing macros", e);
			importMacrosResults.setImportResult(IMPORT_FAILED_INVALID_FILE);
			return importMacrosResults;
		} finally {
			// The resource exists only for this load, so it is removed from the caller's set; the
			// returned object stays in that removed resource.
			if (macroResource != null) {
				resourceSetImpl.getResources().remove(macroResource);
			}
		}
		
		return importMacrosResults;
	}
	
	/**
	 * Carries the outcome of one import and is an inner class, so each instance is tied to an
	 * ImportMacro; importResult starts at 0, which matches no code, but every return path of
	 * importFile sets it.
	 */
	public class ImportMacrosResults{
		
		private int importResult;
		private MacroVersions macroVersion;
		private Object importedData;
		
		public int getImportResult() {
			return importResult;
		}
		
		public Object getImportedData() {
			return importedData;
		}
		
		public MacroVersions getMacroVersion() {
			return macroVersion;
		}

		public void setImportResult(int importResult) {
			this.importResult = importResult;
		}
		
		public void setImportedData(Object importedData) {
			this.importedData = importedData;
		}
		
		public void setMacroVersion(MacroVersions macroVersion) {
			this.macroVersion = macroVersion;
		}
	}
	
}
