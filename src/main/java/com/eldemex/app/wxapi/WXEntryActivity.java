/*
 * Activity that adds nothing; all behavior comes from WXCallbackActivity.
 */
package com.eldemex.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
