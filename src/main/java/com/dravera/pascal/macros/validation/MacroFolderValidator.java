package com.dravera.pascal.macros.validation;

import org.eclipse.emf.common.util.EList;

/**
 * A sample validator interface for {@link com.dravera.ie.pascal.macros.MacroFolder}.
 */
public interface MacroFolderValidator
{
  boolean validate();

  boolean validateName(String value);
  /**
   * Takes a raw EList, so the signature does not fix element types.
   */
  boolean validateFolders(EList value);
  boolean validateMacros(EList value);
}
