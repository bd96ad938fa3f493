/*
 * A plain bean that fastjson fills from each element of the schedule reply's data array, matched
 * through the getters and setters. The no-argument constructor lets fastjson create it.
 */
package com.evterio.news.page.tv.list;

/**
 * A programme of a channel's schedule; status "1" is on air, "2" is over.
 */
public class ProgrammeInfo {
    /**
     * Kept as text, so it must be compared with "1" or "2" as strings, not as numbers.
     */
    private String status;
    private String rid;
    private String programName;
    /**
     * Stored exactly as the server sends it; nothing here parses it into a time.
     */
    private String programTime;

    public ProgrammeInfo() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramTime() {
        return programTime;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }
}
