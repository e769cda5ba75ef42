/*
 * Stand-in for the host's macro upgrade service (OSGi service). Macro files of every version share
 * the model, so an upgrade loads the file, brings its library names up to date and stamps each
 * folder and macro with the latest version.
 */
package com.dravera.ie.pascal.macros.upgrade.service.impl;

import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroPackage;
import com.dravera.ie.pascal.macros.MacroType;
import com.dravera.ie.pascal.macros.upgrade.service.IMacroUpgradeService;
import com.dravera.ie.pascal.macros.upgrade.util.MacroUpgradeUtil;
import com.dravera.ie.pascal.macros.util.MacroVersions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MacroUpgradeService implements IMacroUpgradeService {

	public MacroVersions getMacroVersion(URI macroFile) throws IOException {
		String[] version = new String[1];
		try (InputStream in = new ResourceSetImpl().getURIConverter().createInputStream(macroFile)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					version[0] = attributes.getValue("fileVersion");
					throw new SAXException("root element read");
				}
			});
		} catch (SAXException e) {
			if (!"root element read".equals(e.getMessage()))
				throw new IOException(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e);
		}
		MacroVersions result = version[0] == null ? MacroVersions.values()[0] : MacroVersions.fromVersionStr(version[0]);
		if (result == null)
			throw new IOException("Unknown macro file version " + version[0]);
		return result;
	}

	public boolean isLatestVersion(URI macroFile) {
		try {
			return getMacroVersion(macroFile) == MacroVersions.LATEST_MACRO_VERSION;
		} catch (IOException e) {
			return true;
		}
	}

	public EObject upgradeMacro(URI macroFile) {
		MacroPackage.eINSTANCE.getNsURI();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		EObject root;
		try {
			root = resourceSet.getResource(macroFile, true).getContents().get(0);
		} catch (RuntimeException e) {
			return null;
		}
		MacroUpgradeUtil.updateLibraryNameInMacro(root);
		String latest = MacroVersions.LATEST_MACRO_VERSION.getVersionStr();
		for (TreeIterator<Object> contents = EcoreUtil.getAllContents(Collections.singleton(root), false); contents.hasNext();) {
			Object element = contents.next();
			if (element instanceof MacroFolder)
				((MacroFolder) element).setFileVersion(latest);
			else if (element instanceof MacroType)
				((MacroType) element).setFileVersion(latest);
		}
		return root;
	}
}
