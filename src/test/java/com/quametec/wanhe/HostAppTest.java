/*
 * Robolectric tests of the host app. The first checks the two WeChat callback activities: each
 * finishes at once when launched with a base-response error code, and the payment one reports a
 * cancelled result. The second checks that each permission constant of the app's own
 * Manifest.permission class is among the permissions the package declares.
 */
package com.quametec.wanhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.quametec.wanhe.wxapi.WXEntryActivity;
import com.quametec.wanhe.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    @Test
    public void weChatCallbacksAreHandledAndFinishAndPaymentAnswersUnpaid() {
        Intent result = new Intent().putExtra("_wxapi_baseresp_errcode", 0);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
        assertTrue(entry.isFinishing());
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        assertTrue(pay.isFinishing());
        // Even with error code 0, the payment screen must answer RESULT_CANCELED, so the host
        // never reads this callback as a paid order.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void theManifestDeclaresEachPermissionByItsName() throws Exception {
        Set<String> declared = new HashSet<>();
        // GET_PERMISSIONS is needed, or PackageInfo.permissions stays unfilled.
        for (PermissionInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.quametec.wanhe", PackageManager.GET_PERMISSIONS).permissions) {
            declared.add(info.name);
        }
        // Reflection reads each public constant's string value (a static field, hence get(null)).
        // The field name is the assertion message, so a failure names the undeclared permission.
        for (Field field : Manifest.permission.class.getFields()) {
            assertTrue(field.getName(), declared.contains((String) field.get(null)));
        }
    }
}
