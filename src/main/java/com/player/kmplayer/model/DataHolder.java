package com.player.kmplayer.model;

import android.os.Bundle;

/**
 * data transfer
 * @param <Data> type of the held value
 */
public class DataHolder<Data> {
    /**
     * Value is null until setValue is called.
     */
    private Bundle extras = new Bundle();
    private Data value;

    public Data getValue() {
        return value;
    }

    public void setValue(Data value) {
        this.value = value;
    }
}
