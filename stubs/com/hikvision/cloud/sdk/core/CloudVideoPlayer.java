package com.hikvision.cloud.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.util.LogUtils;

/**
 * Stand-in for the Hikvision cloud SDK's player of one device channel: it draws no video and
 * carries no sound, but logs what it does and answers its listeners; the play result comes later on
 * the main thread, as a stream's does. When the system property hk.verifyCode gives the devices a
 * verification code, play and voice talk fail with 400035 without a code and 400036 with a wrong
 * one.
 */
public class CloudVideoPlayer {

    public interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onVideoSizeChanged(int width, int height);

        void onRealPlayFailed(int errorCode, String errorType, String errorMessage, String extra);
    }

    public interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String errorType, String errorMessage, String extra);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mName;
    private OnRealPlayListener mRealPlayListener;
    private OnVoiceTalkListener mVoiceTalkListener;
    private String mVerifyCode;
    private boolean mPlaying;
    private boolean mTalking;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        mName = deviceSerial + "/" + channelNo;
    }

    /** No video is drawn. */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void setOnRealPlayListener(OnRealPlayListener listener) {
        mRealPlayListener = listener;
    }

    public void setOnVoicTalkListener(OnVoiceTalkListener listener) {
        mVoiceTalkListener = listener;
    }

    public void setPlayVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    /** No sound is played. */
    public void closeSound() {
    }

    /** 0 when the device lets this player in, else the error code. */
    private int verifyError() {
        String deviceCode = System.getProperty("hk.verifyCode");
        if (deviceCode == null) return 0;
        if (mVerifyCode == null) return 400035;
        return deviceCode.equals(mVerifyCode) ? 0 : 400036;
    }

    public void startRealPlay() {
        final int error = verifyError();
        mPlaying = error == 0;
        LogUtils.deBug((mPlaying ? "real play " : "real play failed " + error + " ") + mName);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    mRealPlayListener.onRealPlaySuccess();
                } else {
                    mRealPlayListener.onRealPlayFailed(error, "verify", "verification code wrong or missing", mName);
                }
            }
        });
    }

    public void stopRealPlay() {
        if (mPlaying) {
            mPlaying = false;
            LogUtils.deBug("stop real play " + mName);
            mRealPlayListener.onStopRealPlaySuccess();
        }
    }

    public void startVoiceTalk() {
        int error = verifyError();
        mTalking = error == 0;
        LogUtils.deBug((mTalking ? "voice talk " : "voice talk failed " + error + " ") + mName);
        if (mTalking) {
            mVoiceTalkListener.onStartVoiceTalkSuccess();
        } else {
            mVoiceTalkListener.onVoiceTalkFail(error, "verify", "verification code wrong or missing", mName);
        }
    }

    public void stopVoiceTalk() {
        if (mTalking) {
            mTalking = false;
            LogUtils.deBug("stop voice talk " + mName);
            mVoiceTalkListener.onStopVoiceTalkSuccess();
        }
    }

    public void release() {
        stopVoiceTalk();
        stopRealPlay();
    }
}
