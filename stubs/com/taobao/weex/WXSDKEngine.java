package com.taobao.weex;

import android.content.Intent;

/**
 * Stand-in for the weex engine of the uni-app host, which loads the plug-in's modules: only the
 * module base class that a module extends. The host sets mWXSDKInstance before JS calls a method.
 */
public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        /** Called by the host when the module's instance goes away. */
        public abstract void destroy();
    }
}
