/*
 * Receives a network request's start, success response, failure exception and finish.
 */
package com.eldemex.app.common.network;

public interface RequestCallback {

	/** 开始请求 */
	public void onStart();

	/** 请求成功 */
	public void onSuccess(ResponseEntity responseEntity);

	/** 请求失败 */
	public void onFailure(Exception e);

	/** 请求结束 */
	public void onFinish();
}
