/*
 * Calls show once, then waits for the call screen's next status poll. It prints the screen title
 * and the labels of the visible call buttons, closes through the module and tears the host down.
 * Between steps it idles the main looper, so posted work is printed in order.
 */
package ocar.wh.com.uniplugin_hk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the uni-app host with the show options given as -Doptions='{...}' (see README),
 * printing all that JS receives and what the call screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        // The default options name a device with no call state set, which the SDK reports as
        // ringing.
        String options = System.getProperty("options", "{\"deviceSerial\":\"D100\",\"roomNum\":\"301\",\"token\":\"t1\"}");
        System.out.println("show " + options);
        VideoTalkActivity screen = host.show(options, new Host.JS("show"));
        // No screen opens when init refuses the token.
        if (screen == null) {
            System.out.println("no call screen");
        } else {
            // Passing the status already read makes poll wait only for the next poll to be posted
            // and run, so the buttons show that poll's result.
            Host.poll(VideoTalkActivity.mDeviceCallStatus);
            StringBuilder buttons = new StringBuilder("call screen \"" + screen.getTitle() + "\", buttons:");
            for (int id : new int[]{R.id.answer_btn, R.id.reject_btn, R.id.hangup_btn, R.id.open_btn}) {
                Button button = screen.findViewById(id);
                if (button.getVisibility() == View.VISIBLE) buttons.append(" [").append(button.getText()).append("]");
            }
            System.out.println(buttons);
        }
        System.out.println("close");
        host.module.close(new JSONObject(), new Host.JS("close"));
        // Close finishes the screen through the main looper, so isFinishing is read only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) System.out.println("call screen closed: " + screen.isFinishing());
        host.destroy();
    }
}
