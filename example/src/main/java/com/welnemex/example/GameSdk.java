package com.welnemex.example;

import android.app.Application;

import com.welnemex.sdk.frame.ISDK;

/**
 * The small ISDK subclass a game writes: constructing it loads the SDK's core.
 */
public class GameSdk extends ISDK {

    /**
     * Opened to the game's Application, which hands itself over from its onCreate.
     */
    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
    }
}
