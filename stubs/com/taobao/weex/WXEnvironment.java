package com.taobao.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the weex environment of the uni-app host: the custom options that the host sets
 * and a module reads.
 */
public class WXEnvironment {
    private static final Map<String, String> sCustomOptions = new ConcurrentHashMap<>();

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static String getCustomOptions(String key) {
        return sCustomOptions.get(key);
    }
}
