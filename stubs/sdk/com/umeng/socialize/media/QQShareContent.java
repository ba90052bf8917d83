// 替身：代替友盟分享 SDK（Umeng social share）的 QQShareContent。
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
