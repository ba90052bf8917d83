/*
 * Callback reporting whether a sign-up attempt succeeded, as a single boolean.
 */
package com.eldemex.app.ui.common.dialog;

public interface OnSignUpListener{
	void success(boolean isSuccess);
}
