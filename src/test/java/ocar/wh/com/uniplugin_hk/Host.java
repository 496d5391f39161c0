package ocar.wh.com.uniplugin_hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The uni-app host's part, for the example and the tests: app start, the weex custom options, a
 * weex page on an Activity with the module on it, and the screens that the module asks for.
 */
public class Host {
    public final HKWXModule module = new HKWXModule();
    public final Activity page;
    public ActivityController<VideoTalkActivity> screen;

    public Host() {
        new HK_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        WXEnvironment.addCustomOptions("HK_CLIENT_ID", "client-id");
        WXEnvironment.addCustomOptions("HK_CLIENT_SECRET", "client-secret");
        page = Robolectric.setupActivity(Activity.class);
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    /** JS calls show; the screen that it asked for, if any, is opened and returned. */
    public VideoTalkActivity show(String options, JS js) {
        module.show(JSON.parseObject(options), js);
        Intent intent = shadowOf(page).getNextStartedActivity();
        if (intent == null) return null;
        screen = Robolectric.buildActivity(VideoTalkActivity.class, intent).setup();
        return screen.get();
    }

    /** The page goes away: the module is destroyed and the screen, if open, too. */
    public void destroy() {
        module.destroy();
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Runs what is due on the main thread, then the screen's next poll once it has read status. */
    public static void poll(String status) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        long end = System.currentTimeMillis() + 10000;
        while (!status.equals(VideoTalkActivity.mDeviceCallStatus) || main.isIdle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no poll gave " + status);
            Thread.sleep(10);
        }
        main.idle();
    }

    /** A JS callback: prints and keeps what JS receives. */
    public static class JS implements JSCallback {
        public final List<Object> received = new ArrayList<>();
        public boolean released;
        private final String name;

        public JS(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            invokeAndKeepAlive(data);
            released = true;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("JS " + name + " <- " + data);
            received.add(data);
        }

        /** The first message with this action, or null. */
        public JSONObject action(String action) {
            for (Object data : received) {
                if (data instanceof JSONObject && action.equals(((JSONObject) data).getString("action"))) {
                    return (JSONObject) data;
                }
            }
            return null;
        }
    }
}
