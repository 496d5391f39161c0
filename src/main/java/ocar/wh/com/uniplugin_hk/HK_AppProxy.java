/*
 * Stores the Application in onCreate and later uses it to initialise the cloud SDK. onCreate must
 * run before initCloudOpenSDKConfig, which reads that static context. The client id and secret are
 * written into ConfigCst before init is called.
 */
package ocar.wh.com.uniplugin_hk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.taobao.weex.WXEnvironment;

import io.dcloud.weex.AppHookProxy;

public class HK_AppProxy implements  AppHookProxy{
    private static Application mApplicationContext;
    public static Application getInstance(){
        return mApplicationContext;
    }

    @Override
    public void onCreate(Application application) {
        mApplicationContext = application;
    }

    /**
     * 初始化海康云SDK
     * @param clientToken
     */
    public static void initCloudOpenSDKConfig(String clientToken, OnCommonCallBack back) {

        try {
            ApplicationInfo appInfo = mApplicationContext.getPackageManager()
                    .getApplicationInfo(mApplicationContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Absent meta-data keys leave ConfigCst holding empty strings.
            ConfigCst.CLIENT_ID = appInfo.metaData.getString("HK_CLIENT_ID", "");
            ConfigCst.CLIENT_SECRET =  appInfo.metaData.getString("HK_CLIENT_SECRET", "");


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("HK_CLIENT_ID",ConfigCst.CLIENT_ID);

        // These overwrite the manifest values just read, so the Weex custom options are what stays
        // in ConfigCst.
        ConfigCst.CLIENT_ID = WXEnvironment.getCustomOptions("HK_CLIENT_ID");
        ConfigCst.CLIENT_SECRET = WXEnvironment. getCustomOptions("HK_CLIENT_SECRET");

        // back is handed to init; HKWXModule.show passes a callback that opens the view on
        // success.
        CloudOpenSDK.getInstance().setLogDebugMode(true).init(mApplicationContext, clientToken, back);
    }
}
