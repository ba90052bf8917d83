package com.eldemex.app.entites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页新闻
 */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String title;
	private String subTitle;
	private String picId;

	/**
	 * 数组为null或为空时返回null，调用方据此保留原有的新闻列表
	 */
	public static List<NewsItem> fromJson(JSONArray array) {
		if (array == null || array.length() == 0) {
			return null;
		}
		List<NewsItem> list = new ArrayList<NewsItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			NewsItem item = new NewsItem();
			item.id = json.optString("id");
			item.type = json.optString("type");
			item.title = json.optString("title");
			item.subTitle = json.optString("subTitle");
			item.picId = json.optString("picId");
			list.add(item);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPicId() {
		return picId;
	}
}
