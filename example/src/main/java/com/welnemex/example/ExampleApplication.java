package com.welnemex.example;

import android.app.Application;

/**
 * The game's Application: makes the one SDK object and starts the SDK from onCreate.
 */
public class ExampleApplication extends Application {

    private static GameSdk sdk;

    /** The game's one SDK object, made in onCreate. */
    public static GameSdk getSdk() {
        return sdk;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sdk = new GameSdk();
        sdk.setDebug(true);
        sdk.applicationOnCreate(this);
        System.out.println("applicationOnCreate -> SDK version code " + sdk.getVersionCode());
    }
}
