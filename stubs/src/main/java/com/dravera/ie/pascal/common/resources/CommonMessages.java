/*
 * Stand-in for the host's shared texts, read from CommonMessages.properties.
 */
package com.dravera.ie.pascal.common.resources;

public class CommonMessages extends NLS {
	public static String Common_Safety_Calculator;
	public static String CustomDomainActionBarContributor_Confirm_Delete;
	public static String ExportLibraryDialog_Browse;
	public static String ExportLibraryDialog_Browse_for_folder;
	public static String ExportLibraryDialog_Confirmation;
	public static String ExportLibraryDialog_Directory;
	public static String ExportLibraryDialog_Do_you_want_overwrite;
	public static String ExportLibraryDialog_Export_destination;
	public static String ExportLibraryDialog_Filename;
	public static String ExportLibraryDialog_FilenameHeader;
	public static String ExportLibraryDialog_Library_properties;
	public static String ExportLibraryDialog_The_export_destination_must_be_specified;
	public static String ExportLibraryDialog_The_filename_must_be_specified;
	public static String ExportLibraryDialog_The_specified_directory_does_not_exist;
	public static String ExportLibraryDialog_invalid_filename;
	public static String ExportLibraryDialog_select_the_export_destination;
	public static String ExportListDialog_Export_Illegal_Filename;
	public static String ExportListDialog_Export_Succeeded;
	public static String ExportMacroDialog_Export_All_Macros;
	public static String ExportMacroDialog_Export_Macro;
	public static String ExportMacroDialog_Export_Macro_Folder;
	public static String ExportMacroDialog_Macro;
	public static String ExportMacroDialog_Macro_Folder;
	public static String ExportMacroDialog_Macro_Folders;
	public static String ExportMacro_Full_license_reqd;
	public static String Export_Invalid_destination_directory;
	public static String Export_Invalid_filename_specified;
	public static String FolderPropertiesDialog_Default_Name;
	public static String FolderPropertiesDialog_Edit_folder_properties;
	public static String FolderPropertiesDialog_Folder_names_must_include_none_whitespace_character;
	public static String FolderPropertiesDialog_Folder_title;
	public static String FolderPropertiesDialog_Name;
	public static String FolderPropertiesDialog_Name_clashes_with_existing_macro;
	public static String Folders_cannot_be_added_too_many_levels;
	public static String Generic_Unknown;
	public static String IEC_62061_SIL;
	public static String ISO_13849_1_PL;
	public static String ImportLibraryDialog_Browse;
	public static String ImportLibraryDialog_Browse_for_file;
	public static String ImportLibraryDialog_The_selected_file_has_invalid_files;
	public static String ImportLibraryDialog_The_system_cannot_find_the_file_specified;
	public static String ImportListDialog_Created_at;
	public static String ImportListDialog_Import_Succeeded;
	public static String ImportListDialog_Last_Modified;
	public static String ImportListDialog_Name;
	public static String ImportListDialog_Select_a_file_to_import;
	public static String ImportListDialog_Select_destination_folder;
	public static String ImportListDialog_Type;
	public static String ImportListDialog_Various_Folders;
	public static String ImportListDialog_copy_action_chosen;
	public static String ImportListDialog_overwrite_action_chosen;
	public static String ImportMacroDialog_Error_during_import;
	public static String ImportMacroDialog_Import_Lists;
	public static String ImportMacroDialog_Macro;
	public static String ImportMacroDialog_Macro_Folder;
	public static String ImportMacroDialog_Macro_Label;
	public static String ImportMacroDialog_Macros;
	public static String ImportMacroDialog_overwrite_info;
	public static String License_Purchase_Info;
	public static String MSG_ERROR_INVALID_ACTION;
	public static String MacroPropertiesDialog_Author;
	public static String MacroPropertiesDialog_ConfigureProperties;
	public static String MacroPropertiesDialog_Creation_date;
	public static String MacroPropertiesDialog_Description;
	public static String MacroPropertiesDialog_Error_no_name;
	public static String MacroPropertiesDialog_MacroPropertiesTitle;
	public static String MacroPropertiesDialog_Modification_date;
	public static String MacroPropertiesDialog_Name;
	public static String MacroPropertiesDialog_Name_clashes_with_existing_macro;
	public static String MacroPropertiesDialog_SafetyStandard;
	public static String MacroView_UpgradeOfMacros;
	public static String MacroView_UpgradeOfMacrosDialogMessage;
	public static String MacroView_UpgradeOfMacrosDialogTitle;
	public static String Macros_ImportMacroDialog_Selected_Macro_Is_Not_Latest_Version;
	public static String Macros_Macro_is_missing_library_items;
	public static String Macros_Macro_is_missing_version_or_mode;
	public static String MessagePref_do_not_show;
	public static String Name_Copy_of;
	public static String OnlineUpdateSistema_Unknown;
	public static String PreselectedList_Confirm_multiple_delete;
	public static String ScalcProject_Disk_full_warning_creating_or_saving;

	static {
		initializeMessages(CommonMessages.class.getName(), CommonMessages.class);
	}
}
