// 替身：代替第三方库 ImageViewEx 的 ImageDownloadOperation：从服务器下载图片，存进磁盘缓存和内存缓存。
package net.frakbot.imageviewex.operation;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService.Operation;

import net.frakbot.imageviewex.ImageViewNext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ImageDownloadOperation implements Operation {

	@Override
	public Bundle execute(Context context, Request request) throws IOException, CustomRequestException {
		String url = request.getString(ImageViewNext.PARAM_URL);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new CustomRequestException("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream in = conn.getInputStream();
			byte[] image = IOUtils.toByteArray(in);
			in.close();
			FileUtils.writeByteArrayToFile(ImageViewNext.getDiskCacheFile(context, url), image);
			ImageViewNext.getMemCache().put(url, image);
			Bundle result = new Bundle();
			result.putByteArray(ImageViewNext.BUNDLE_EXTRA_IMAGE, image);
			return result;
		} finally {
			conn.disconnect();
		}
	}
}
