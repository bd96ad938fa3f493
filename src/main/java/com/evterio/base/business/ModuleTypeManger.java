package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps module names to the type codes the server filters by, like WordKeyTypeManger.
 */
public class ModuleTypeManger {
    public final static String MODULE_MASTER_TYPE = "主播";

    private static Map<String, String> moduleTypes = new HashMap<>();

    static {
        moduleTypes.put(MODULE_MASTER_TYPE, "master");
    }

    /**
     * Exact string lookup. An unknown module name returns null.
     */
    public static String getWordType(String moduleType) {
        return moduleTypes.get(moduleType);
    }
}
