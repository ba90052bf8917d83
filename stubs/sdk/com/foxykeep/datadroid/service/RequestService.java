// 替身：代替第三方库 DataDroid 的 RequestService：在后台线程池里执行 Intent 带来的 Request，把结果交回 Intent 里的 ResultReceiver。
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestService extends Service {
	public static final String INTENT_EXTRA_REQUEST = "com.foxykeep.datadroid.extra.request";
	public static final String INTENT_EXTRA_RECEIVER = "com.foxykeep.datadroid.extra.receiver";
	public static final int SUCCESS_CODE = 0;
	public static final int ERROR_CODE = -1;

	/** 一种请求类型的处理 */
	public interface Operation {
		Bundle execute(Context context, Request request) throws Exception;
	}

	private ExecutorService mExecutor;

	protected abstract int getMaximumNumberOfThreads();

	public abstract Operation getOperationForType(int requestType);

	/** 操作抛出 CustomRequestException 时，返回随错误码交回的数据 */
	protected Bundle onCustomRequestException(Request request, CustomRequestException exception) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mExecutor = Executors.newFixedThreadPool(getMaximumNumberOfThreads());
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
		final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int code = SUCCESS_CODE;
				Bundle result;
				try {
					result = getOperationForType(request.getRequestType()).execute(RequestService.this, request);
				} catch (CustomRequestException e) {
					code = ERROR_CODE;
					result = onCustomRequestException(request, e);
				} catch (Exception e) {
					code = ERROR_CODE;
					result = null;
				}
				if (receiver != null) {
					receiver.send(code, result);
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
