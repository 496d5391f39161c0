package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the uni-app host's WeChat share and sign-in service: a plain screen that takes
 * WeChat's result intent and finishes. Nothing is shared and no one is signed in.
 */
public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "WeChat result: " + getIntent().getExtras());
        finish();
    }
}
