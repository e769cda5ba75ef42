package com.dravera.pascal.macros.ui.command;

/**
 * Create a new macro from the current selection. All behaviour is inherited from {@link CreateMacroCommand}.
 */
public class CreateMacroFromProjectToolBar extends CreateMacroCommand
{

}
