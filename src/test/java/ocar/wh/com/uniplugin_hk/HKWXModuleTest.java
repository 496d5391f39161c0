/*
 * Tests HKWXModule through the Host harness, which fakes app start, the weex custom options and
 * the page. The tests cover init at app start, show turning JSON options into the call screen's
 * intent extras, a refused init, close and reopen, and destroy. Each test gets a new Host and a
 * "show" callback. The hk.token property and the SDK's static state live for the whole JVM, so
 * tearDown resets what a test may have changed.
 */
package ocar.wh.com.uniplugin_hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HKWXModuleTest {
    private final Host host = new Host();
    private final Host.JS js = new Host.JS("show");

    @After
    public void tearDown() {
        // CloudOpenSDK.init refuses every token but this property's value. Left set, it would
        // break init in later tests.
        System.clearProperty("hk.token");
        // Destroys the module and any open screen, so no screen keeps forwarding into a later
        // test's callback.
        host.destroy();
    }

    @Test
    public void appStartKeepsTheApplicationForSdkInitWhichTakesTheCustomOptions() {
        Application application = RuntimeEnvironment.getApplication();
        final boolean[] initialized = {false};
        // The SDK's init calls back before it returns, so the flag is already set when it is
        // asserted.
        HK_AppProxy.initCloudOpenSDKConfig("t1", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                initialized[0] = true;
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        // getInstance gives back the Application handed to onCreate in Host's constructor.
        assertSame(application, HK_AppProxy.getInstance());
        assertTrue(initialized[0]);
        // The log under HK_CLIENT_ID is expected to hold the fixed text, while ConfigCst takes the
        // values that Host put into the weex custom options.
        assertEquals("YOUR_CLIENT_ID", ShadowLog.getLogsForTag("HK_CLIENT_ID").get(0).msg);
        assertEquals("client-id", ConfigCst.CLIENT_ID);
        assertEquals("client-secret", ConfigCst.CLIENT_SECRET);
    }

    @Test
    public void showOpensTheScreenWithTheOptionsOrTheirDefaultsAndForwardsItsActions() {
        // The options exercise the defaults. channelNo "2" becomes the int extra 2, a blank
        // unitType becomes "wall", and the missing floorNumber becomes "1".
        VideoTalkActivity screen = host.show("{\"deviceSerial\":\"D2\",\"roomNum\":\"301\",\"channelNo\":\"2\",\"unitType\":\" \",\"token\":\"t1\"}", js);
        Intent intent = screen.getIntent();
        assertEquals("D2", intent.getStringExtra("deviceSerial"));
        assertEquals("301", intent.getStringExtra("roomNum"));
        assertEquals(2, intent.getIntExtra("channelNo", 0));
        assertEquals("wall", intent.getStringExtra("unitType"));
        assertEquals("1", intent.getStringExtra("floorNumber"));
        // show first answers its callback with a JSONObject whose msg is "ok".
        assertEquals("ok", ((JSONObject) js.received.get(0)).getString("msg"));

        screen.sendAction("open_door");
        // The action reaches JS through the main looper, so it has to be idled before js is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D2", js.action("open_door").getString("deviceSerial"));
        // Forwarded actions use invokeAndKeepAlive, so the show callback stays usable.
        assertFalse(js.released);
    }

    @Test
    public void showReportsAFailedInitAndOpensNoScreen() {
        // With only "accepted" allowed, init refuses "t1". show must then report the error and
        // start no activity, so Host.show returns null.
        System.setProperty("hk.token", "accepted");
        assertNull(host.show("{\"token\":\"t1\"}", js));
        assertEquals(1, js.received.size());
        // The refused token appears in the error message, so JS can see which token failed.
        assertTrue(js.action("error").getString("msg").contains("t1"));
    }

    @Test
    public void closeClosesTheScreenAndEndsShowsCallback() {
        VideoTalkActivity screen = host.show("{\"deviceSerial\":\"D3\"}", js);
        Host.JS closeJs = new Host.JS("close");
        host.module.close(new JSONObject(), closeJs);
        shadowOf(Looper.getMainLooper()).idle();
        // close answers its own callback with the plain string "ok".
        assertEquals("ok", closeJs.received.get(0));
        assertTrue(screen.isFinishing());
        // Closing also tells the show callback "close_video" through invoke, which ends that
        // callback (released).
        assertEquals("D3", js.action("close_video").getString("deviceSerial"));
        assertTrue(js.released);

        // Opened again: only the new callback hears the new screen.
        Host.JS again = new Host.JS("show again");
        host.show("{\"deviceSerial\":\"D3\"}", again).sendAction("open_door");
        shadowOf(Looper.getMainLooper()).idle();
        // The first callback was released by close, so actions from the reopened screen go only to
        // the new callback.
        assertNull(js.action("open_door"));
        assertEquals("D3", again.action("open_door").getString("deviceSerial"));
    }

    @Test
    public void destroyStopsForwarding() {
        VideoTalkActivity screen = host.show("{\"deviceSerial\":\"D4\"}", js);
        // Runs show's pending main-thread work first, so destroy is what stops the forwarding.
        shadowOf(Looper.getMainLooper()).idle();
        host.module.destroy();
        screen.sendAction("open_door");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(js.action("open_door"));
    }
}
