/*
 * Holds the running Application in a static field, set in onCreate and returned by getInstance.
 */
package com.selvinor.sketchphotoeditor;

import android.app.Application;

public class AppStarting extends Application {


    static AppStarting instance;

    public static AppStarting getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }
}
