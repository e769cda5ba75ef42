/*
 * Orders the macro tree so folders come first, then macros, then any other element; ViewerSorter
 * compares these categories before labels.
 */
package com.dravera.pascal.macros.ui;

import com.dravera.ie.pascal.macros.MacroFolder;
import com.dravera.ie.pascal.macros.MacroType;

import org.eclipse.jface.viewers.ViewerSorter;

public class MacroTreeSorter extends ViewerSorter {

    /** 
     * Folder - 0
     * MacroType - 1
     */
    public int category(Object obj){
        if(obj instanceof MacroFolder){
            return 0;
        }
        
        if(obj instanceof MacroType){
            return 1;
        }
        
        //Any other element
        return 100;
    }

}
