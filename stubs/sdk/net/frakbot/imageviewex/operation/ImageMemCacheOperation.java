// 替身：代替第三方库 ImageViewEx 的 ImageMemCacheOperation：从内存缓存取图片。
package net.frakbot.imageviewex.operation;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService.Operation;

import net.frakbot.imageviewex.ImageViewNext;

public class ImageMemCacheOperation implements Operation {

	@Override
	public Bundle execute(Context context, Request request) {
		Bundle result = new Bundle();
		result.putByteArray(ImageViewNext.BUNDLE_EXTRA_IMAGE,
				ImageViewNext.getMemCache().get(request.getString(ImageViewNext.PARAM_URL)));
		return result;
	}
}
