// 替身：代替第三方库 ImageViewEx 的 Converters，只有应用用到的 assets 读取。
package net.frakbot.imageviewex;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Converters {

	/** 读出 assets 文件的全部字节，读取失败时返回 null */
	public static byte[] assetToByteArray(AssetManager assets, String path) {
		InputStream in = null;
		try {
			in = assets.open(path);
			return IOUtils.toByteArray(in);
		} catch (IOException e) {
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
