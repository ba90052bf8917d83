// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.Whitelist。
package org.apache.cordova;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * config.xml 中 &lt;access origin="..."&gt; 的集合；origin 里的 * 匹配任意字符，"*" 放行一切
 */
public class Whitelist {

	private final ArrayList<Pattern> mPatterns = new ArrayList<Pattern>();

	public void addWhiteListEntry(String origin) {
		// origin 本身或其下的路径，如 http://a.com 匹配 http://a.com/b.html
		mPatterns.add(Pattern.compile(Pattern.quote(origin).replace("*", "\\E.*\\Q") + "(/.*)?"));
	}

	public boolean isUrlWhiteListed(String url) {
		for (Pattern p : mPatterns) {
			if (p.matcher(url).matches()) {
				return true;
			}
		}
		return false;
	}
}
