package com.eldemex.app.ui.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.InfoTip;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 手动检查更新：有新版本时弹框，已是最新或连不上时提示。
 */
public class UpdateHelper {

	public static void forceCheckUpdate(final Activity activity) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				if (activity.isFinishing()) {
					return;
				}
				switch (updateStatus) {
				case UpdateStatus.Yes:
					showUpdateDialog(activity, updateInfo);
					break;
				case UpdateStatus.No:
					InfoTip.show(activity, R.string.UMUpdateCheck);
					break;
				default:
					InfoTip.show(activity, R.string.UMBreak_Network);
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(activity);
	}

	private static void showUpdateDialog(final Activity activity, UpdateResponse updateInfo) {
		String message = activity.getString(R.string.UMNewVersion) + updateInfo.version + "\n"
				+ activity.getString(R.string.UMUpdateContent) + "\n" + updateInfo.updateLog;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.UMUpdateTitle)
				.setMessage(message)
				.setPositiveButton(R.string.UMUpdateNow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 到应用市场下载新版
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton(R.string.UMNotNow, null)
				.show();
	}
}
