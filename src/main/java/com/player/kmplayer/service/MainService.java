package com.player.kmplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that reads program review listings.
 */
public class MainService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new ProgramBinder();
    }
}
