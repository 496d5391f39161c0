package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the weex page instance of the uni-app host: the context a module runs in.
 */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The page's Activity, from which weex opens new screens. */
    public Context getUIContext() {
        return mContext;
    }
}
