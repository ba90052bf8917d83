/*
 * Callback a dialog uses to report success with a result, or failure with an error message.
 */
package plugins.dialogs;

/**
 * 弹窗使用的回调函数
 */

public interface DialogListener {
  void success(String result);

  void failed(String error);
}
