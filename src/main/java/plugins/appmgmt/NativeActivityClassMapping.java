/*
 * Maps the codes a web page passes to showNativeActivity onto native activity classes, voteDetail
 * and newsDetail; any other code looks up null.
 */
package plugins.appmgmt;

import com.eldemex.app.ui.tennisweb.NewsDetailActivity;
import com.eldemex.app.ui.tennisweb.VoteDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class NativeActivityClassMapping {

	private static Map<String, Class> mapping = new HashMap<String, Class>();
	
	static {
		mapping.put("voteDetail", VoteDetailActivity.class);
		mapping.put("newsDetail",  NewsDetailActivity.class);
	}
	
	public static Class getClass(String code) {
		return mapping.get(code);
	}
}
