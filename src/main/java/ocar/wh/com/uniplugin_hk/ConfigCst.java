package ocar.wh.com.uniplugin_hk;

/**
 * 配置信息(clientId,clientSecret)
 */

public class ConfigCst {
    /**
     * 用户根据自己的clientId填写
     */
    public static String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * 用户根据自己的clientSecret填写
     */
    public static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * 用户根据设备验证码填写
     */
    public static String VERIFY_CODE = "**填写验证码**";
}
