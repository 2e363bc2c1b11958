package com.player.kmplayer.service.callback;

import com.player.kmplayer.model.ResultGroup;

/**
 * Receives a program's review listing, on the main thread.
 */
public interface ProgramCallback {
    void onProgram(ResultGroup resultGroup);
}
