package com.player.kmplayer.model;

/**
 * One program of a review day, with the times that address its stream.
 */
public class ProgramEntry {
    private String name;
    private String startTime;
    private String endTime;

    public ProgramEntry(String name, String startTime, String endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
