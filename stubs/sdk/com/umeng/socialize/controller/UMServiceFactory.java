// 替身：代替友盟分享 SDK（Umeng social share）的服务工厂，每个 descriptor 一个分享服务。
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			sServices.put(descriptor, service);
		}
		return service;
	}
}
