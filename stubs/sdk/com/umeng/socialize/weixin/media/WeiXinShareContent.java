// 替身：代替友盟分享 SDK（Umeng social share）的 WeiXinShareContent。
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
