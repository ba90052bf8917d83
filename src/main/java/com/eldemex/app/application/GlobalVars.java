package com.eldemex.app.application;

import android.content.Context;

import com.eldemex.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 全局变量：应用上下文与配置文件（res/raw/config.properties）
 */
public class GlobalVars {
	/**
	 * 整个进程只有这一个配置对象，PropertiesUtil 持有它的引用
	 */
	private static final Properties sConfig = new Properties();
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
		// 只在第一次读取配置文件，之后的修改（如 appserver.url）保留
		if (sConfig.isEmpty()) {
			InputStream in = context.getResources().openRawResource(R.raw.config);
			try {
				sConfig.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("无法读取配置文件", e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Context getContext() {
		return sContext;
	}

	public static Properties getAppConfiguration() {
		return sConfig;
	}

	/** 应用私有文件目录 */
	public static String getAppFilesDir() {
		return sContext.getFilesDir().getAbsolutePath();
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth() {
		return sContext.getResources().getDisplayMetrics().widthPixels;
	}
}
