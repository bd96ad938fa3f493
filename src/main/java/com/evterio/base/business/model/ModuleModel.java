/*
 * Holds a module's id, name and type as three strings, with getters and setters and no logic. Each
 * is null until set.
 */
package com.evterio.base.business.model;

/**
 * A seeding-master module.
 */
public class ModuleModel {
    private String moduleId;
    private String moduleName;
    /**
     * moduleType is a free-form string, not an enum, so any value in the reply is kept as it is,
     * and comparisons against it must match it exactly.
     */
    private String moduleType;

    public ModuleModel() {
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
