/*
 * Carries only a status code and a message. It has no data field, so nothing else in a reply is
 * kept.
 */
package com.evterio.base.business.model;

/**
 * Plain {code, message} reply of write requests.
 */
public class InfluenceNumResult {
    /**
     * code reads 0 when the reply has none.
     */
    private int code;
    private String message;

    public InfluenceNumResult() {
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
}
