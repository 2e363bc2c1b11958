/*
 * Holds one name that only the constructor sets; the no-argument constructor leaves it null.
 */
package com.player.kmplayer.model;

/**
 * Label with a name
 */
public class Label {
    private String name;

    public Label() {}

    public Label(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
