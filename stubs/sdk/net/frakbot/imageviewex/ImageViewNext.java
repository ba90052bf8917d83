// 替身：代替第三方库 ImageViewEx 的 ImageViewNext，只有 ImageViewExService 及其操作用到的部分：线程数、内存缓存与磁盘缓存。
package net.frakbot.imageviewex;

import android.content.Context;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ImageViewNext {
	/** 请求参数：图片地址 */
	public static final String PARAM_URL = "net.frakbot.imageviewex.extra.url";
	/** 结果：图片字节（未命中时没有） */
	public static final String BUNDLE_EXTRA_IMAGE = "net.frakbot.imageviewex.extra.image";

	private static final LruCache<String, byte[]> sMemCache = new LruCache<String, byte[]>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, byte[] value) {
			return value.length;
		}
	};

	public static int getMaximumNumberOfThreads() {
		return 3;
	}

	public static LruCache<String, byte[]> getMemCache() {
		return sMemCache;
	}

	/** 磁盘缓存中某地址对应的文件（应用缓存目录下，文件名为地址的 MD5） */
	public static File getDiskCacheFile(Context context, String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			File dir = new File(context.getCacheDir(), "imageviewex");
			dir.mkdirs();
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
