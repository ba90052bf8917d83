// 替身：代替第三方库 DataDroid 的 CustomRequestException，操作以它报告业务上的失败。
package com.foxykeep.datadroid.exception;

public class CustomRequestException extends Exception {

	public CustomRequestException(String message) {
		super(message);
	}
}
