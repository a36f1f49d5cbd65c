/*
 * Stand-in for the ad module's task manager: the ad service is not rebuilt, so init() starts
 * nothing.
 */
package com.gtdev5.app_lock.adset;

public class ExecuteTaskManager {

    private static final ExecuteTaskManager sInstance = new ExecuteTaskManager();

    private ExecuteTaskManager() {
    }

    public static ExecuteTaskManager getInstance() {
        return sInstance;
    }

    public void init() {
    }
}
