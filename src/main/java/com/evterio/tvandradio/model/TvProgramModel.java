package com.evterio.tvandradio.model;

/**
 * One programme of a channel's guide. status "1" is on air, "2" is over (backUrl plays it back),
 * anything else is still to come. startTime is in milliseconds; playTotalTime is the length in
 * seconds; nextId is the id of the programme after it.
 */
public class TvProgramModel {
    private String id;
    private String nextId;
    private String programName;
    private String programTime;
    private long startTime;
    private long playTotalTime;
    private String backUrl;
    private String status;

    public TvProgramModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(long playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
