// 替身：代替友盟分享 SDK（Umeng social share）的 SinaShareContent。
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
