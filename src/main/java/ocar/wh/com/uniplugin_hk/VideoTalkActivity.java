/*
 * Runs a video intercom call screen. A background thread polls the device's call status every two
 * seconds and posts to a main-thread handler, which passes the status to sendAction and shows or
 * hides the answer, reject, hang-up and open-door buttons. Answering sends an answer signal
 * through the cloud SDK and, on success, starts a live-view player on the surface plus a second
 * player for voice talk. Voice talk starts once playback succeeds and microphone permission is
 * granted. Hang-up, reject, the home button and a local broadcast with action close_video all end
 * in close(), which stops polling and playback and finishes the activity.
 */
package ocar.wh.com.uniplugin_hk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 云视界对讲界面
 */

public class VideoTalkActivity extends BaseActivity {

    private Button mAnswerBtn;
    private Button mHangUpBtn;
    private Button mRejectBtn;
    private Button mOpenBtn;
    /**
     * Serial from the launching intent; used for status polling, copied into talkCallInfo for call
     * signals, and passed to both players.
     */
    private String mDeviceSerial;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Defaults to 1 when the intent carries no channelNo extra.
     */
    private int mChannelNo;
    private SurfaceView mSurfaceView;
    private AlertDialog mVerifyCodeAlertDialog;
    /**
     * Snapshot of isPlaying taken when the surface is destroyed; if true when a new surface is
     * created, startPlay builds fresh players on the new holder.
     */
    private boolean isOldPlaying;
    /**
     * Set true only in onRealPlaySuccess and cleared by stopPlay and close; it gates the hung-up
     * toast and which buttons the onCall status shows.
     */
    private boolean isPlaying;
    /**
     * Becomes true once a verify code is confirmed in the dialog and is never reset here, so every
     * later startPlay applies the stored code.
     */
    private boolean isEncry;
    private CloudVideoPlayer mRealPlayer;
    private TalkCallInfo talkCallInfo;
    private ProgressBar mProgressBar;
    private CloudVideoPlayer mTalkPlayer;
    private RxPermissions mRxPermissions;
    /**
     * Written by the polling thread and read on the main thread by the handler and button
     * listeners; being static, the last value is shared by all instances of this activity.
     */
    public static String mDeviceCallStatus;
    /**
     * At most one polling thread is referenced at a time; startTimerTask replaces it and
     * stopTimerTask drops it.
     */
    private TimerTaskThread mTimerTaskThread;


    BroadcastReceiver receiver;
    LocalBroadcastManager localBroadcastManager;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_talk;
    }

    @Override
    protected void initViews() {
        super.initViews();


        //注册监听
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Only broadcasts whose string extra "action" equals close_video close the screen; other
        // intents on this action are ignored.
        IntentFilter intentFilter = new IntentFilter("ocar.wh.com.uniplugin_hk");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //收到关闭视频的广播
                if (intent.getStringExtra("action") != null && intent.getStringExtra("action").equals("close_video")) {
                    close();
                }
            }
        };
        // Registered with the local manager, so it receives only in-process broadcasts;
        // unregistered in onDestroy.
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        talkCallInfo = new TalkCallInfo();


        // Extras absent from the intent leave the matching talkCallInfo fields null; these fields
        // are what answer, hangUp and reject send.
        Intent intent = getIntent();
        mDeviceSerial = intent.getStringExtra("deviceSerial");
        talkCallInfo.setDeviceSerial(mDeviceSerial);
        talkCallInfo.setRoomNum(intent.getStringExtra("roomNum"));
        talkCallInfo.setPeriodNumber(intent.getStringExtra("periodNumber"));
        talkCallInfo.setBuildingNumber(intent.getStringExtra("buildingNumber"));
        talkCallInfo.setUnitNumber(intent.getStringExtra("unitNumber"));
        talkCallInfo.setFloorNumber(intent.getStringExtra("floorNumber"));
        talkCallInfo.setDevIndex(intent.getStringExtra("devIndex"));
        talkCallInfo.setUnitType(intent.getStringExtra("unitType"));


        if (null != getActionBar()) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(R.string.func_video_talk);
        }

        mSurfaceView = findViewById(R.id.videotalk_id_surface_v);
        mProgressBar = findViewById(R.id.videotalk_id_pb);
        mAnswerBtn = findViewById(R.id.answer_btn);
        mRejectBtn = findViewById(R.id.reject_btn);
        mHangUpBtn = findViewById(R.id.hangup_btn);
        mOpenBtn = findViewById(R.id.open_btn);
        mChannelNo = intent.getIntExtra("channelNo", 1);

        // The dialog's input is prefilled with the code last stored in ConfigCst.VERIFY_CODE.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_edit_view, null);
        final EditText editText = inflate.findViewById(R.id.input_id_et);
        editText.setText(ConfigCst.VERIFY_CODE);
        mVerifyCodeAlertDialog = new AlertDialog.Builder(this).setTitle("设备验证码")
                .setIcon(R.mipmap.ic_launcher).setView(inflate)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Input is trimmed, so whitespace-only text counts as empty and only shows
                        // the prompt toast.
                        String vc = editText.getText().toString().trim();
                        if (vc != null && vc.length() > 0) {
                            // Stored globally, so later startPlay calls and the next opening of
                            // this dialog reuse the code.
                            ConfigCst.VERIFY_CODE = vc;
                            isEncry = true;
                            startPlay(isEncry);
                            mVerifyCodeAlertDialog.dismiss();
                        } else {
                            toast("请输入设备验证码");
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVerifyCodeAlertDialog.dismiss();
                    }
                }).create();
        // Touching outside the dialog does not dismiss it; its buttons do.
        mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);


        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // startPlay passes whatever holder is stored here to the live-view player.
                mSurfaceHolder = holder;
                if (isOldPlaying) {
                    startPlay(isEncry);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isOldPlaying = isPlaying;
            }
        });
        mRxPermissions = new RxPermissions(this);


    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Answer does nothing unless the last polled status is "ring"; sendAction is called before
        // the SDK answer signal.
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ring".equals(mDeviceCallStatus)) {
                    sendAction("answer");
                    answer();
                }
            }
        });

        mHangUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hang-up is not gated by status, unlike answer and reject.
                sendAction("hangUp");
                hangUp();
            }
        });


        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ring".equals(mDeviceCallStatus)) {
                    sendAction("reject");
                    reject();
                }
            }
        });

        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the door only goes through sendAction; no SDK call is made here.
                sendAction("open_door");
            }
        });
    }

    /**
     * Every message, whatever its contents, re-reads the shared status and calls sendAction with
     * it. A status other than idle, ring or onCall leaves the buttons unchanged. Example: status
     * idle while isPlaying is true gives the hung-up toast, stops playback and hides all four
     * buttons.
     */
    private Handler mCallStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            sendAction(mDeviceCallStatus);
            switch (mDeviceCallStatus) {
                case "idle":
                    //挂断
                    if (isPlaying) {
                        toast("对方已挂断");
                        stopPlay();
                    }
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.GONE);
                    mRejectBtn.setVisibility(View.GONE);
                    mOpenBtn.setVisibility(View.GONE);
                    break;
                case "ring":
                    //响铃
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.VISIBLE);
                    mRejectBtn.setVisibility(View.VISIBLE);
                    mOpenBtn.setVisibility(View.GONE);
                    break;
                // During a call, hang-up and open-door appear only if playback has started on this
                // screen; otherwise every button is hidden.
                case "onCall":
                    //通话
                    if (isPlaying) {
                        mHangUpBtn.setVisibility(View.VISIBLE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                        mOpenBtn.setVisibility(View.VISIBLE);
                    } else {
                        mHangUpBtn.setVisibility(View.GONE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                        mOpenBtn.setVisibility(View.GONE);
                    }
                    break;


            }
            return false;
        }
    });

    private class TimerTaskThread extends Thread {
        private Handler mHandler;
        /**
         * Volatile so a false written by stopTimerTask on the main thread is seen by this loop.
         */
        public volatile boolean isAlive = true;//这个用来决定轮询是否继续

        public TimerTaskThread(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            super.run();
            while (isAlive) {

                try {
                    // Blocking SDK query run off the main thread; the result is stored in the
                    // static field before the handler is notified.
                    mDeviceCallStatus = CloudOpenSDK.getInstance().getVideoIntercomCallStatus(mDeviceSerial);
                    LogUtils.deBug("设备的状态： " + mDeviceCallStatus);
                    // Re-checked after the query so a thread stopped during the call does not post
                    // an update.
                    if (isAlive) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Two seconds between polls; an interrupt is printed and the loop continues.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startTimerTask() {
        //先停掉仍在运行的轮询线程，避免重复轮询
        stopTimerTask();
        mTimerTaskThread = new TimerTaskThread(mCallStatusHandler);
        mTimerTaskThread.start();
    }


    /**
     * Only clears the flag and drops the reference; the thread is not interrupted or joined, so it
     * exits at its next loop check, up to about two seconds later.
     */
    private void stopTimerTask() {
        if (mTimerTaskThread != null) {
            mTimerTaskThread.isAlive = false;
            mTimerTaskThread = null;
        }
    }

    /**
     * On success, playback starts with the verify code only if one was confirmed earlier; on
     * failure only the exception message is shown.
     */
    private void answer() {
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "answer",
                new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        startPlay(isEncry);
                        toast("接听成功");
                    }

                    @Override
                    public void onFailed(Exception e) {
                        toast(e.getMessage());
                    }

                });
    }

    /**
     * close runs on both success and failure, so the screen closes even when the hang-up signal
     * fails.
     */
    private void hangUp() {
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "hangUp",
                new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        toast("挂断成功");
                        close();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        toast(e.getMessage());
                        close();
                    }

                });
    }

    /**
     * Like hangUp, closes on both outcomes.
     */
    private void reject() {
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "reject",
                new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        toast("拒接成功");
                        close();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        toast(e.getMessage());
                        close();
                    }

                });
    }


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts each time the activity resumes; onStop ends it.
        startTimerTask();
    }


    @Override
    protected void onStop() {
        super.onStop();
        //当页面不可见的时候，停止去查询，防止消耗

        stopTimerTask();
    }

    /**
     * Creates two players for the same serial and channel. One renders video on the surface, and
     * the other is used only for voice talk. Each call creates new players and releases the ones
     * they replace.
     */
    private void startPlay(boolean isEncry) {
        // Both players are assigned together below, so a non-null mRealPlayer means mTalkPlayer
        // was set too; the old pair is released before the new one is created.
        if (mRealPlayer != null) {
            mRealPlayer.release();
            mTalkPlayer.release();
        }
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mRealPlayer.setSurfaceHolder(mSurfaceHolder);
        mRealPlayer.setOnRealPlayListener(onRealPlayListener);//监听播放情况
        mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);//监听对讲情况
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(ConfigCst.VERIFY_CODE);//设置验证码
            mTalkPlayer.setPlayVerifyCode(ConfigCst.VERIFY_CODE);
        }
        // Both players start with sound closed; only mTalkPlayer later starts voice talk, from
        // onRealPlaySuccess.
        mRealPlayer.closeSound();
        mTalkPlayer.closeSound();

        mRealPlayer.startRealPlay();//开始播放
        // Shown until onRealPlaySuccess or onRealPlayFailed hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stops video and voice talk but keeps the players; they are released in startPlay or
     * onDestroy.
     */
    private void stopPlay() {
        if (null != mRealPlayer) {
            mRealPlayer.stopRealPlay();
            mTalkPlayer.stopVoiceTalk();
            isPlaying = false;
        }

    }

    /**
     * Voice talk results are not acted on.
     */
    private CloudVideoPlayer.OnVoiceTalkListener onVoiceTalkListener = new CloudVideoPlayer.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {

        }

        @Override
        public void onStopVoiceTalkSuccess() {

        }

        @Override
        public void onVoiceTalkFail(int errorCode, String errorType, String errorMessage, String extra) {

        }


    };

    private CloudVideoPlayer.OnRealPlayListener onRealPlayListener = new CloudVideoPlayer.OnRealPlayListener() {

        @Override
        public void onRealPlaySuccess() {
            // With isPlaying true, the next onCall poll shows hang-up and open-door.
            isPlaying = true;
            mProgressBar.setVisibility(View.GONE);
            //开启语音对讲
            mRxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        mTalkPlayer.startVoiceTalk();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("语音开启失败，拒绝权限，等待下次询问哦");
                    } else {
                        //shouldShowRequestPermissionRationale is false ： 1:选择了不在提醒，禁止了
                        //shouldShowRequestPermissionRationale is false ： 2:从来没请求过，第一次去请求
                        toast("语音开启失败，不再弹出询问框，请前往APP应用设置中打开此权限");
                    }
                }
            });


        }

        @Override
        public void onStopRealPlaySuccess() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onRealPlayFailed(int code, String type, String message, String extra) {
            // Every failure shows its code and message; for example code 400035 with message m
            // shows "errorCode：400035, m".
            toast(String.format("errorCode：%d, %s", code, message));
            mProgressBar.setVisibility(View.GONE);
            // Only these two codes open the verify-code dialog; the isShowing check avoids showing
            // it twice when several failures arrive.
            if (code == 400035
                    || code == 400036) {
                //弹框输入设备验证码
                if (!mVerifyCodeAlertDialog.isShowing()) {
                    mVerifyCodeAlertDialog.show();
                }
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home arrow closes the screen without sending any call signal.
            case android.R.id.home:
                close();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home item as handled.
        return true;
    }


    /**
     * Polling already stopped in onStop; here the receiver is removed, both players released, and
     * any queued status messages dropped so they do not update the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }

        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        if (mCallStatusHandler != null) {
            mCallStatusHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Polling is stopped first so no new status updates arrive while playback stops and the
     * activity finishes.
     */
    public void close() {
        stopTimerTask();
        isPlaying = false;
        stopPlay();
        finish();
    }

}
