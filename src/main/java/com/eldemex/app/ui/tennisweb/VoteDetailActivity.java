package com.eldemex.app.ui.tennisweb;

/**
 * 投票详情网页，由页面的 showNativeActivity("voteDetail", {"url": ...}) 打开；
 * 和 TennisActivity 一样，只是 url 可以是 www 下的路径（同 NewsDetailActivity）。
 */
public class VoteDetailActivity extends TennisActivity {

	@Override
	protected String getUrl() {
		String url = super.getUrl();
		if (url != null && !url.startsWith("file:///")) {
			url = "file:///android_asset/www" + url;
		}
		return url;
	}
}
