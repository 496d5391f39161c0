package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's app-start hook, which the host calls from Application.onCreate.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
