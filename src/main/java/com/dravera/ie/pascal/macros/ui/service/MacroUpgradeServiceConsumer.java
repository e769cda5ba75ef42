/*
 * Keeps the macro upgrade service in a static field so static code such as the import can fetch
 * it; the getter returns null before a bind or after an unbind.
 */
package com.dravera.ie.pascal.macros.ui.service;

import com.dravera.ie.pascal.macros.upgrade.service.IMacroUpgradeService;

public class MacroUpgradeServiceConsumer {
	
	private static IMacroUpgradeService upgradeService;

	public synchronized void bindMacroUpgradeService(IMacroUpgradeService service) {
		MacroUpgradeServiceConsumer.upgradeService = service;
	}
	
	public synchronized void unbindMacroUpgradeService(IMacroUpgradeService service) {
		upgradeService = null;
	}
	
	public static synchronized IMacroUpgradeService getMacroUpgradeService() {
        return upgradeService;
    }
}
