/*
 * Checks the checkUpdate action from the settings page against a configured latest version. With
 * versionCode 2 an alert titled 发现新版本 must appear, showing the version name and notes. With
 * versionCode 1 only the up-to-date tip appears and no dialog is shown.
 */
package plugins.appmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 页面检查更新：有新版本时弹框告知，已是最新时提示（应用自身为 versionCode 1 / 1.0） */
@RunWith(RobolectricTestRunner.class)
public class AppPluginUpdateTest {

	/**
	 * menuPage opens the screen behind the settings row of the user menu; the answer to cb1 is not
	 * checked.
	 */
	private void checkUpdate() {
		// 设置页的“检查更新”
		AppTestSupport.menuPage(R.id.ll_setting).getWebView().getPluginManager().exec("AppPlugin", "checkUpdate", "cb1", "[]");
	}

	@Test
	public void newerVersionIsTold() {
		UmengUpdateAgent.setLatestVersion(2, "1.1", "修复若干问题");

		checkUpdate();

		// The update result arrives asynchronously, so the test waits for the dialog before
		// reading its title and message.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("1.1") && message.contains("修复若干问题"));
	}

	@Test
	public void upToDateIsTold() {
		UmengUpdateAgent.setLatestVersion(1, "1.0", "");

		checkUpdate();

		AppTestSupport.waitFor(() -> AppTestSupport.lastTip() != null);
		assertEquals("当前已是最新版本", AppTestSupport.lastTip());
		// No alert may be shown when the versions match.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
