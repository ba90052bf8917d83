package com.eldemex.app.entites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页banner：type "1" 打开url，type "0" 跳到module指定的模块
 */
public class BannerItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String url;
	private String module;
	private String moduleRefId;
	private String title;
	private String picId;

	/**
	 * 数组为null或为空时返回null，调用方据此保留原有的banner
	 */
	public static List<BannerItem> fromJson(JSONArray array) {
		if (array == null || array.length() == 0) {
			return null;
		}
		List<BannerItem> list = new ArrayList<BannerItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			BannerItem item = new BannerItem();
			item.type = json.optString("type");
			item.url = json.optString("url");
			item.module = json.optString("module");
			item.moduleRefId = json.optString("moduleRefId");
			item.title = json.optString("title");
			item.picId = json.optString("picId");
			list.add(item);
		}
		return list;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getModule() {
		return module;
	}

	public String getModuleRefId() {
		return moduleRefId;
	}

	public String getTitle() {
		return title;
	}

	public String getPicId() {
		return picId;
	}

	@Override
	public String toString() {
		return "BannerItem [type=" + type + ", url=" + url + ", module=" + module + ", moduleRefId="
				+ moduleRefId + ", title=" + title + ", picId=" + picId + "]";
	}
}
