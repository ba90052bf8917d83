package com.eldemex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldemex.app.application.GlobalVars;
import com.eldemex.stub.server.AppServer;

import java.util.function.BooleanSupplier;

/**
 * 测试公用：本机的替身服务器、把 appserver.url 指向它、等待主线程回调。
 */
public class AppTestSupport {
	private static AppServer sServer;

	/** 启动（一次）本机替身服务器，并让应用的配置指向它 */
	public static AppServer server() {
		if (sServer == null) {
			sServer = AppServer.start(0);
		}
		GlobalVars.getAppConfiguration().setProperty("appserver.url", sServer.getUrl());
		return sServer;
	}

	/** 运行主线程消息直到条件成立，最多 10 秒 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
