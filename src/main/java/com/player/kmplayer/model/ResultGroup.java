package com.player.kmplayer.model;

import java.util.List;

/**
 * ResultGroup pairs a list of labels with the corresponding lists of program entries
 */
public class ResultGroup {
    /**
     * labels.get(i) belongs with groups.get(i). The sizes are not checked, and both lists are kept
     * by reference.
     */
    private List<Label> labels;
    private List<List<ProgramEntry>> groups;

    public ResultGroup(List<Label> labels, List<List<ProgramEntry>> groups) {
        this.labels = labels;
        this.groups = groups;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<List<ProgramEntry>> getGroups() {
        return groups;
    }
}
