// 替身：代替第三方库 ImageViewEx 的 ImageDiskCacheOperation：从磁盘缓存取图片，命中时也放进内存缓存。
package net.frakbot.imageviewex.operation;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService.Operation;

import net.frakbot.imageviewex.ImageViewNext;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ImageDiskCacheOperation implements Operation {

	@Override
	public Bundle execute(Context context, Request request) throws IOException {
		String url = request.getString(ImageViewNext.PARAM_URL);
		File file = ImageViewNext.getDiskCacheFile(context, url);
		Bundle result = new Bundle();
		if (file.exists()) {
			byte[] image = FileUtils.readFileToByteArray(file);
			ImageViewNext.getMemCache().put(url, image);
			result.putByteArray(ImageViewNext.BUNDLE_EXTRA_IMAGE, image);
		}
		return result;
	}
}
