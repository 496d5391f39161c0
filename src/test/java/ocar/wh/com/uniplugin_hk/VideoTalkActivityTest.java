/*
 * Tests VideoTalkActivity against the SDK's local cloud. A device rings until signalled: "answer"
 * makes it "onCall", while "hangUp" and "reject" make it "idle". setDeviceCallStatus acts as the
 * door side. Each test opens the screen through Host.show and waits with Host.poll until the
 * screen has read the wanted status. Then it checks the visible buttons, the JS actions and the
 * player log lines tagged "CloudOpenSDK". Call states are static and outlive a test, so each test
 * uses its own device serial.
 */
package ocar.wh.com.uniplugin_hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.hikvision.cloud.sdk.CloudOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTalkActivityTest {
    private final Host host = new Host();
    private final Host.JS js = new Host.JS("show");
    private VideoTalkActivity screen;

    @After
    public void tearDown() {
        // hk.verifyCode makes every player demand a code. Left set, answer would fail in later
        // tests.
        System.clearProperty("hk.verifyCode");
        host.destroy();
    }

    /** Opens the call screen for a ringing device through show, with RECORD_AUDIO granted or not. */
    private void ring(String deviceSerial, boolean recordAudio) throws InterruptedException {
        // Granted before show, so the permission check made on answering finds RECORD_AUDIO
        // already granted.
        if (recordAudio) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = host.show("{\"deviceSerial\":\"" + deviceSerial + "\"}", js);
        // A device with no stored state reports "ring", so this waits for the first poll.
        Host.poll("ring");
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Play results and forwarded actions are posted to the main looper; idling here lets
        // assertions see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Which of answer, reject, hang-up and open door show, as "1" and "0". */
    private String buttons() {
        String shown = "";
        // Fixed order: answer, reject, hang-up, open door. For example, "0011" means only hang-up
        // and open door show.
        for (int id : new int[]{R.id.answer_btn, R.id.reject_btn, R.id.hangup_btn, R.id.open_btn}) {
            shown += screen.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    private boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CloudOpenSDK")) {
            // Matches whole log messages only, so "voice talk D6/1" does not match "stop voice
            // talk D6/1".
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void pollSendsTheStatusAndRingShowsAnswerAndReject() throws Exception {
        ring("D5", false);
        assertEquals("1100", buttons());
        assertEquals("D5", js.action("ring").getString("deviceSerial"));
    }

    @Test
    public void answerPlaysVideoStartsVoiceTalkAndOnCallShowsHangUpAndOpenDoor() throws Exception {
        ring("D6", true);
        click(R.id.answer_btn);
        assertNotNull(js.action("answer"));
        assertEquals("onCall", CloudOpenSDK.getInstance().getVideoIntercomCallStatus("D6"));
        // The player is named serial/channel. "/1" is the channel used when show got no channelNo.
        assertTrue(logged("real play D6/1"));
        assertTrue(logged("voice talk D6/1"));
        // The progress bar hides once the posted play success has run, which click's idle allows.
        assertEquals(View.GONE, screen.findViewById(R.id.videotalk_id_pb).getVisibility());
        Host.poll("onCall");
        assertEquals("0011", buttons());

        // The surface is made anew during the call: the old players are released as new ones play.
        SurfaceView surface = screen.findViewById(R.id.videotalk_id_surface_v);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calling destroyed then created on each registered callback imitates Android recreating
        // the surface mid-call.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("stop voice talk D6/1"));
        assertTrue(logged("stop real play D6/1"));
        assertEquals("0011", buttons());
    }

    @Test
    public void answerWithoutRecordAudioPlaysWithoutVoiceTalkAndToasts() throws Exception {
        ring("D14", false);
        click(R.id.answer_btn);
        assertTrue(logged("real play D14/1"));
        assertFalse(logged("voice talk D14/1"));
        // Without RECORD_AUDIO the video still plays, but voice talk never starts and this toast
        // appears instead.
        assertEquals("语音开启失败，不再弹出询问框，请前往APP应用设置中打开此权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hangUpSignalsAndCloses() throws Exception {
        ring("D7", true);
        click(R.id.answer_btn);
        click(R.id.hangup_btn);
        assertNotNull(js.action("hangUp"));
        assertEquals("idle", CloudOpenSDK.getInstance().getVideoIntercomCallStatus("D7"));
        assertTrue(screen.isFinishing());
        assertTrue(logged("stop real play D7/1"));
    }

    @Test
    public void rejectSignalsAndCloses() throws Exception {
        ring("D8", false);
        click(R.id.reject_btn);
        assertNotNull(js.action("reject"));
        assertEquals("idle", CloudOpenSDK.getInstance().getVideoIntercomCallStatus("D8"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hangUpAndRejectCloseOnAFailedSignalToo() {
        for (int id : new int[]{R.id.hangup_btn, R.id.reject_btn}) {
            // The static status is set by hand because this screen never polls a ringing device
            // first.
            VideoTalkActivity.mDeviceCallStatus = "ring";
            // No device serial: the cloud refuses the signal.
            screen = Robolectric.buildActivity(VideoTalkActivity.class, new Intent()).setup().get();
            click(id);
            // The failure message is toasted, and the screen still finishes.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void answerAndRejectDoNothingUnlessRinging() throws Exception {
        screen = host.show("{\"deviceSerial\":\"D12\"}", js);
        // The door hangs up before the screen's first poll, so answer and reject meet an idle
        // device.
        CloudOpenSDK.setDeviceCallStatus("D12", "idle");
        Host.poll("idle");
        assertEquals("0000", buttons());
        click(R.id.answer_btn);
        click(R.id.reject_btn);
        assertNull(js.action("answer"));
        assertNull(js.action("reject"));
        assertFalse(screen.isFinishing());
        assertEquals("idle", CloudOpenSDK.getInstance().getVideoIntercomCallStatus("D12"));
    }

    @Test
    public void idleWhilePlayingToastsAndStopsPlay() throws Exception {
        ring("D13", false);
        click(R.id.answer_btn);
        // The door side hangs up during the call. The next poll must toast, stop the player and
        // hide every button.
        CloudOpenSDK.setDeviceCallStatus("D13", "idle");
        Host.poll("idle");
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("stop real play D13/1"));
        assertEquals("0000", buttons());
    }

    @Test
    public void openDoorIsSentToJs() throws Exception {
        ring("D9", false);
        click(R.id.open_btn);
        assertEquals("D9", js.action("open_door").getString("deviceSerial"));
    }

    @Test
    public void aVerificationCodeFailureAsksForTheCodeAndACodeReplaysWithIt() throws Exception {
        // With a device code set, a player with no code fails with 400035 and one with a wrong
        // code fails with 400036.
        System.setProperty("hk.verifyCode", "ABCDEF");
        ring("D10", true);
        click(R.id.answer_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("errorCode：400035"));
        assertTrue(dialog.isShowing());
        Host.poll("onCall");
        // The device is on call, but play failed, so no call buttons show.
        assertEquals("0000", buttons());

        EditText code = dialog.findViewById(R.id.input_id_et);
        // Blank input only toasts a prompt and replays nothing.
        code.setText(" ");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast());

        code.setText("WRONG");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // A wrong code fails with 400036 and leaves the dialog open for another try.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("errorCode：400036"));
        assertTrue(dialog.isShowing());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        // The dialog is shown again by hand after cancel. The right code then replays both video
        // and voice talk.
        dialog.show();
        code.setText("ABCDEF");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("real play D10/1"));
        assertTrue(logged("voice talk D10/1"));
        Host.poll("onCall");
        assertEquals("0011", buttons());
    }

    @Test
    public void homeClosesTheScreen() throws Exception {
        ring("D11", false);
        // The action bar must exist for the home item to reach the screen.
        assertNotNull(screen.getActionBar());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
