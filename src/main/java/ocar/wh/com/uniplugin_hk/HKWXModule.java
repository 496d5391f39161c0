/*
 * Exposes show and close to JS through Weex. show initialises the cloud SDK with a token taken
 * from options. On success, open_view registers a local broadcast receiver and launches
 * VideoTalkActivity with the call parameters. Events later broadcast on the same action string are
 * forwarded to that JS callback. close broadcasts close_video, which ends the callback chain. The
 * module holds one receiver at a time and unregisters it in destroy.
 */
package ocar.wh.com.uniplugin_hk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class HKWXModule extends WXSDKEngine.DestroyableModule {

    /**
     * Both fields are set in open_view and read in destroy; they stay null until the first
     * open_view.
     */
    LocalBroadcastManager localBroadcastManager ;
    BroadcastReceiver receiver;

    @JSMethod(uiThread = true)
    public void show(JSONObject options,final JSCallback jsCallback) {
        // A missing, null or blank token falls back to the placeholder default through getValue.
        String token = getValue(options,"token","YOUR_HK_TOKEN");
        //初始化海康威视云对讲
        HK_AppProxy.initCloudOpenSDKConfig(token, new OnCommonCallBack(){
            @Override
            public void onSuccess() {
               open_view(options,jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                JSONObject message = new JSONObject();
                message.put("action","error");
                message.put("msg",e.getMessage());
                e.printStackTrace();
                // The callback is kept alive, so the same JS callback can still take later
                // messages.
                jsCallback.invokeAndKeepAlive(message);
            }
        });

    }

    @JSMethod(uiThread = true)
    public void close(JSONObject options,final JSCallback jsCallback) {
        //发送关闭视频的广播
        Intent myIntent = new Intent("ocar.wh.com.uniplugin_hk");
        myIntent.putExtra("action", "close_video");
        // This reaches the receiver from open_view, which calls its callback one last time with
        // action close_video; if open_view never ran, nothing is listening.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(myIntent);
        // The close call's own callback is answered once with plain ok.
        jsCallback.invoke("ok");
    };

    public void open_view(JSONObject options,final JSCallback jsCallback){
        localBroadcastManager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // The receiver of an earlier opening would keep forwarding into its old callback.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        IntentFilter intentFilter = new IntentFilter("ocar.wh.com.uniplugin_hk");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent){
                if(intent.getStringExtra("action")!=null){
                    Log.e("开门",intent.getStringExtra("action"));
                    JSONObject message = new JSONObject();
                    message.put("action",intent.getStringExtra("action"));
                    // The same default as the deviceSerial intent extra is used, so event messages
                    // match the serial sent to the screen.
                    message.put("deviceSerial",getValue(options,"deviceSerial","D58127813"));
                    // close_video uses invoke, which ends the callback; every other action uses
                    // invokeAndKeepAlive so more events can follow.
                    if(intent.getStringExtra("action").equals("close_video")){
                        jsCallback.invoke(message);
                    }else{
                        jsCallback.invokeAndKeepAlive(message);//通知回调
                    }

                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // When the context is not an Activity, no screen starts and no ok message is sent, yet the
        // receiver stays registered.
        if ( mWXSDKInstance.getContext() instanceof Activity) {
            // Sets the shared static call status to ring before the screen is launched.
            VideoTalkActivity.mDeviceCallStatus = "ring";
            //实例化Intent对象
            Intent intent = new Intent(mWXSDKInstance.getContext(), VideoTalkActivity.class);
            intent.putExtra("roomNum",getValue(options,"roomNum","102"));
            intent.putExtra("periodNumber",getValue(options,"periodNumber","1"));
            intent.putExtra("buildingNumber",getValue(options,"buildingNumber","1"));
            intent.putExtra("unitNumber",getValue(options,"unitNumber","1"));
            intent.putExtra("floorNumber",getValue(options,"floorNumber","1"));
            intent.putExtra("devIndex",getValue(options,"devIndex","1"));
            intent.putExtra("deviceSerial",getValue(options,"deviceSerial","D58127813"));
            // channelNo is parsed to int here; a non-numeric value throws NumberFormatException
            // after the receiver is already registered.
            intent.putExtra("channelNo",Integer.parseInt(getValue(options,"channelNo","1")));
            intent.putExtra("unitType",getValue(options,"unitType","wall"));
            // weex必须用UIContext来打开跳转
            mWXSDKInstance.getUIContext().startActivity(intent);
            JSONObject message = new JSONObject();
            message.put("msg","ok");
            // Reports the launch with msg ok and keeps the callback open for the broadcast events
            // that follow.
            jsCallback.invokeAndKeepAlive(message);
        }
    }

    /**
     * Returns the default when the key is absent or its value is null, empty or only whitespace;
     * for example, roomNum given as blank yields 102. Any other value is returned untrimmed.
     */
    private String getValue(JSONObject options,String key,String default_value){
        if(!options.containsKey(key)) return  default_value;
        String value = options.getString(key);
        if(value == null || value.trim().isEmpty()) return default_value;
        return  value;
    }

    @Override
    public void destroy() {
        // Both checks cover a module destroyed before open_view ever ran.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }


    /**
     * 页面跳转之类操作使用Activity.startActivityForResult才能后的Activity回传信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
