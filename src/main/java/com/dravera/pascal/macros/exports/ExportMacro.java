/*
 * Writes a copy of a macro folder or a macro type to a ".macro" file as an EMF resource in UTF-8
 * and reports the outcome as an int status code. Each public export appends the extension when it
 * is missing and hands a File to a private worker. The worker copies the object, checks the parent
 * directory and the file name, then adds the copy to a temporary resource in the caller's resource
 * set. It saves that resource through a FileOutputStream and finally removes it from the set
 * again. A type export also renames its copy after the file name.
 */
package com.dravera.pascal.macros.exports;

import com.dravera.ie.application.log.ApplicationLogger;
import com.dravera.ie.pascal.common.util.CharacterEncoding;
import com.dravera.ie.pascal.common.util.FileUtil;
import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ExportMacro {
	private static final ApplicationLogger logger = ApplicationLogger.getLogger(ExportMacro.class);

	private static ExportMacro instance;

	/**
	 * Status codes returned by both exports; the validation step uses 0, which none of these take,
	 * to mean the file may be written.
	 */
	public static final int EXPORT_SUCCEEDED = 1;
	public static final int EXPORT_FAILED_LOCATION_NONEXISTENT = 2;
	public static final int EXPORT_FAILED_FILENAME_INVALID_RESERVED = 3;
	public static final int EXPORT_FAILED_FILENAME_INVALID_ILLEGAL_CHAR = 4;
	public static final int EXPORT_FAILED_ERROR = 5;

	private ExportMacro() {
	}

	public static ExportMacro getInstance() {
		if (instance == null)
			instance = new ExportMacro();
		return instance;
	}
	
	/**
	 * Appends ".macro" when the path lacks it, e.g. "out/Pump" becomes "out/Pump.macro"; the check
	 * is case-sensitive, so "Pump.MACRO" becomes "Pump.MACRO.macro".
	 */
	public int export(MacroFolder selectedMacroFolder, String exportFilePath, ResourceSetImpl resourceSetImpl){
		if (!exportFilePath.endsWith(".macro")){
			exportFilePath += ".macro";
		}
		
		return exportFolder(selectedMacroFolder, new File(exportFilePath), resourceSetImpl);
	}
	
	private int exportFolder(MacroFolder selectedMacroFolder, File file, ResourceSetImpl resourceSetImpl){
		// Works on a copy because adding an object to another resource's contents takes it out of
		// its current container; the caller's folder stays where it is.
		MacroFolder copymacroFolder = EcoreUtil.copy(selectedMacroFolder);
		File exportFile = file.getAbsoluteFile();
		
		int validationResult = validateExportFile(exportFile);
		if (validationResult != 0)
			return validationResult;

		URI exportMyMacroDataURI = null;
		FileOutputStream fOut = null;
		Map saveOptions = new HashMap();
		// "ENCODING" is the save option the EMF XML resource reads for the output encoding.
		saveOptions.put("ENCODING", CharacterEncoding.UTF8.getEncoding());
		Resource macroResource = null;
		try {
			// Opening the stream creates or empties the file, so a failure after this point leaves
			// an empty or partly written file.
			fOut = new FileOutputStream(exportFile);

			exportMyMacroDataURI = URI.createFileURI(exportFile.getPath());
			// The URI only names the resource in the set; the bytes go to fOut in save.
			macroResource = resourceSetImpl.createResource(exportMyMacroDataURI);
			if (macroResource == null) {
				return EXPORT_FAILED_ERROR;
			}

			macroResource.getContents().add(copymacroFolder);
			
			macroResource.save(fOut, saveOptions);
		} catch (Exception e) {
			logger.logError("Exception while export the macros", e);
			return EXPORT_FAILED_ERROR;
		} finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
				}
			}

			if (macroResource != null) {
				// The resource exists only for this save, so it leaves the caller's set on every
				// path, failures included.
				resourceSetImpl.getResources().remove(macroResource);
			}
		}

		return EXPORT_SUCCEEDED;
	}
	
	public int export(MacroType selectedMacroType, String exportFilePath, ResourceSetImpl resourceSetImpl){
		if (!exportFilePath.endsWith(".macro")){
			exportFilePath += ".macro";
		}
		
		return exportType(selectedMacroType, new File(exportFilePath), resourceSetImpl);
	}
	
	private int exportType(MacroType selectedMacroType, File file, ResourceSetImpl resourceSetImpl){
		MacroType copymacroType = EcoreUtil.copy(selectedMacroType);
		File exportFile = file.getAbsoluteFile();

		int validationResult = this.validateExportFile(exportFile);
		if (validationResult != 0)
			return validationResult;

		// The type takes its name from the file name, e.g. "Pump.macro" gives "Pump"; a name of just
		// ".macro" is kept whole.
		int extensionIndex = file.getName().lastIndexOf(".macro");
		// The public export always leaves the name ending in ".macro", so lastIndexOf does not
		// return -1 here.
		if (extensionIndex == 0) {
			extensionIndex = file.getName().length();
		}
		
		String macroName= file.getName().substring(0, extensionIndex);
		
		copymacroType.setName(macroName);

		URI exportMyMacroDataURI = null;
		FileOutputStream fOut = null;
		Map saveOptions = new HashMap();
		saveOptions.put("ENCODING", CharacterEncoding.UTF8.getEncoding());
		Resource macroResource = null;
		try {
			fOut = new FileOutputStream(exportFile);

			exportMyMacroDataURI = URI.createFileURI(exportFile.getPath());
			macroResource = resourceSetImpl.createResource(exportMyMacroDataURI);
			if (macroResource == null) {
				return EXPORT_FAILED_ERROR;
			}

			macroResource.getContents().add(copymacroType);
			macroResource.save(fOut, saveOptions);
		} catch (Exception e) {
			logger.logError("Exception while creating Export project", e);
			return EXPORT_FAILED_ERROR;
		} finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
				}
			}

			if (macroResource != null) {
				resourceSetImpl.getResources().remove(macroResource);
			}
		}

		return EXPORT_SUCCEEDED;
	}
	
	/**
	 * Checks that the parent directory exists and that the file name is valid.
	 *
	 * @return 0 if the file can be used for the export,
	 * <br/>otherwise EXPORT_FAILED_LOCATION_NONEXISTENT,
	 * <br/>EXPORT_FAILED_FILENAME_INVALID_RESERVED or
	 * <br/>EXPORT_FAILED_FILENAME_INVALID_ILLEGAL_CHAR
	 */
	private int validateExportFile(File exportFile){
		
		// The file is absolute, so its parent is the target directory; a missing directory is
		// reported before the name is checked.
		if (!exportFile.getParentFile().exists())
			return EXPORT_FAILED_LOCATION_NONEXISTENT;
		
		// Only the name without the ".macro" extension is checked
		String fileName = exportFile.getName();
		// A bare ".macro" name is checked whole, since stripping it would leave an empty name.
		if (fileName.endsWith(".macro") && fileName.length() > ".macro".length()) {
			fileName = fileName.substring(0, fileName.length() - ".macro".length());
		}
			
		// Results 1 and 2 map to the two name failures; any other result accepts the name.
		switch (FileUtil.verifyFileName(fileName)) {
		case 1: return EXPORT_FAILED_FILENAME_INVALID_RESERVED;
		case 2: return EXPORT_FAILED_FILENAME_INVALID_ILLEGAL_CHAR;
		default: return 0;
		}
	}

}
