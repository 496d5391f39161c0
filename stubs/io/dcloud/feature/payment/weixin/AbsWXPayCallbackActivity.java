package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the uni-app host's WeChat payment service: a plain screen that takes WeChat's
 * payment result intent, answers unpaid (RESULT_CANCELED) whatever it says, and finishes.
 */
public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXPayCallback", "WeChat payment result: " + getIntent().getExtras() + ", unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
