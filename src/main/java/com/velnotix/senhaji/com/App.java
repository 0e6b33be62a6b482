/*
 * Keeps the running Application reachable statically through c(), set in onCreate, plus a shared
 * search callback.
 */
package com.velnotix.senhaji.com;

import Callbacks.myCallback;

import android.app.Application;

public class App extends Application {
    private static App app;

    public static App c() {
        return app;
    }

    public myCallback searchCallback;




    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

}
