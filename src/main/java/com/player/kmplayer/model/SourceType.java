package com.player.kmplayer.model;

/**
 * Where a collected item lives; its index is the mark table's groupIndex.
 */
public enum SourceType {
    LOCAL, ONLINE;

    public int getIndex() {
        return ordinal();
    }

    public static SourceType fromIndex(int index) {
        return values()[index];
    }
}
