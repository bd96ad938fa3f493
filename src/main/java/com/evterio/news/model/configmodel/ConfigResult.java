/*
 * Wraps a reply's code and message around one ConfigModel. data stays null until setData runs, so
 * a call such as getData().getLogo() needs a null check first.
 */
package com.evterio.news.model.configmodel;

/**
 * Reply of the app configuration.
 */
public class ConfigResult {
    private int code;
    private String message;
    private ConfigModel data;

    public ConfigResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConfigModel getData() {
        return data;
    }

    public void setData(ConfigModel data) {
        this.data = data;
    }
}
