package com.evterio.lingchuan.model;

/**
 * Reply of the global config request: code 0 means success, and data holds the config.
 */
public class ConfigResult {

    private int code;
    private ConfigModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ConfigModel getData() {
        return data;
    }

    public void setData(ConfigModel data) {
        this.data = data;
    }
}
