/*
 * Runs ImageViewExService directly with request intents to check its three lookup levels.
 * request() packs a Request of type 0, 1 or 2 and a ResultReceiver into an intent, starts the
 * service once, waits for the receiver and returns the image bytes from the result bundle. The
 * result code goes into mCode, so each assertion on mCode refers to the most recent request.
 */
package net.frakbot.imageviewex.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.common.network.UrlConstants;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import net.frakbot.imageviewex.ImageViewNext;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewExServiceTest {
	/**
	 * Written by the receiver on the main looper and read after request() returns.
	 */
	private int mCode;

	/** 类型 0 内存，1 磁盘，2 下载；返回图片字节，未命中为 null */
	private byte[] request(int type, String url) {
		final AtomicReference<Bundle> result = new AtomicReference<Bundle>();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewExService.class)
				.putExtra(RequestService.INTENT_EXTRA_REQUEST, new Request(type).put(ImageViewNext.PARAM_URL, url))
				.putExtra(RequestService.INTENT_EXTRA_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle data) {
						mCode = resultCode;
						// A null bundle is replaced by an empty one so the wait still ends and
						// getByteArray returns null for a miss.
						result.set(data == null ? new Bundle() : data);
					}
				});
		// create() followed by one startCommand delivers the intent, with flags 0 and startId 1.
		Robolectric.buildService(ImageViewExService.class, intent).create().startCommand(0, 1);
		AppTestSupport.waitFor(() -> result.get() != null);
		return result.get().getByteArray(ImageViewNext.BUNDLE_EXTRA_IMAGE);
	}

	@Test
	public void memoryThenDiskThenDownloadAndStore() {
		AppTestSupport.server();
		String url = UrlConstants.getResourceUrl("1");
		// The memory cache is emptied first, so the memory and disk lookups miss and only the
		// download level (type 2) can return bytes.
		ImageViewNext.getMemCache().evictAll();
		assertNull(request(0, url));
		assertNull(request(1, url));
		byte[] png = request(2, url);
		assertEquals(RequestService.SUCCESS_CODE, mCode);
		// 0x89 followed by 'P' is the start of the PNG signature, which shows that real image data
		// came back.
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);

		// 下载的图片已存进磁盘：清掉内存后从磁盘取到，并重新放回内存
		assertTrue(ImageViewNext.getDiskCacheFile(RuntimeEnvironment.getApplication(), url).exists());
		// With memory empty again, the disk lookup must return the downloaded bytes; the memory
		// lookup after it expects those bytes to have been put back in memory.
		ImageViewNext.getMemCache().evictAll();
		assertArrayEquals(png, request(1, url));
		assertArrayEquals(png, request(0, url));

		// 服务器上没有的资源：失败码
		assertNull(request(2, UrlConstants.getResourceUrl("999")));
		assertEquals(RequestService.ERROR_CODE, mCode);
	}
}
