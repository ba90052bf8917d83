/*
 * Maps page aliases to paths under the www assets, filled once at class load from the JSON array
 * in www/root/url_dict.json, each item giving an id and a url.
 */
package cordova;

import com.eldemex.app.common.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlDictMapping {
    private static Map<String, String> mapping = new HashMap<String, String>();
    static {
        // init mapping with url_dict.json
        try {
            String jsonFile = FileUtils.readTextFromAssets("www/root/url_dict.json");
            JSONArray arr = new JSONArray(jsonFile);
            for (int i = 0; i< arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                // A repeated id keeps the url of its last item.
                mapping.put(item.optString("id"), item.optString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** build local html page url  */
    public static String getLocalHtml( String alias) {
        return "file:///android_asset/www" + getHtmlUrl(alias);
    }

    /** get html url according to alias */
    private static String getHtmlUrl(String alias) {
        return mapping.get(alias);
    }
}
