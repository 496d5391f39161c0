package com.taobao.weex.bridge;

/**
 * Stand-in for weex's callback into JS, which the host hands to a module method.
 */
public interface JSCallback {
    /** Delivers data and releases the callback. */
    void invoke(Object data);

    /** Delivers data and keeps the callback for more. */
    void invokeAndKeepAlive(Object data);
}
