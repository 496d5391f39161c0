package com.hikvision.cloud.sdk;

import android.app.Application;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Hikvision cloud open SDK and its cloud of intercom devices: a plain local cloud
 * that keeps each device's call state in memory. A device rings ("ring") until it is signalled:
 * "answer" makes it "onCall", "hangUp" and "reject" make it "idle".
 * Settings (system properties): hk.token, the one token init accepts (any non-blank one when
 * unset); hk.verifyCode, the devices' verification code (none when unset), see CloudVideoPlayer.
 */
public class CloudOpenSDK {
    private static final CloudOpenSDK sInstance = new CloudOpenSDK();
    private static final Map<String, String> sCallStatus = new ConcurrentHashMap<>();

    public static CloudOpenSDK getInstance() {
        return sInstance;
    }

    /** The door side: a visitor rings ("ring") or hangs up ("idle") at the device. */
    public static void setDeviceCallStatus(String deviceSerial, String status) {
        sCallStatus.put(deviceSerial, status);
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        LogUtils.sDebug = debug;
        return this;
    }

    public void init(Application application, String token, OnCommonCallBack callBack) {
        String accepted = System.getProperty("hk.token");
        if (application == null || token == null || token.trim().isEmpty()
                || (accepted != null && !accepted.equals(token))) {
            callBack.onFailed(new Exception("token refused by the cloud: " + token));
        } else {
            callBack.onSuccess();
        }
    }

    public String getVideoIntercomCallStatus(String deviceSerial) {
        String status = sCallStatus.get(deviceSerial);
        return status == null ? "ring" : status;
    }

    public void sendVideoIntercomCallSignal(TalkCallInfo info, String cmd, OnCommonCallBack callBack) {
        String status = "answer".equals(cmd) ? "onCall"
                : "hangUp".equals(cmd) || "reject".equals(cmd) ? "idle" : null;
        if (status == null || info.getDeviceSerial() == null) {
            callBack.onFailed(new Exception("signal " + cmd + " refused for device " + info.getDeviceSerial()));
            return;
        }
        sCallStatus.put(info.getDeviceSerial(), status);
        callBack.onSuccess();
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }
}
