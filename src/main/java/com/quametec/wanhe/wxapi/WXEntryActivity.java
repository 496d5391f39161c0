/*
 * Declares no members; all behaviour comes from AbsWXCallbackActivity.
 */
package com.quametec.wanhe.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
