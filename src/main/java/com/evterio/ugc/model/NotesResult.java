package com.evterio.ugc.model;

/**
 * Reply of the note list queries: code 0 with one page in data.
 */
public class NotesResult {

    private int code;
    private String message;
    private NoteList data;

    public NotesResult() {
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

    public NoteList getData() {
        return data;
    }

    public void setData(NoteList data) {
        this.data = data;
    }
}
