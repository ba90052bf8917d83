/*
 * Lets the page pick a photo from the gallery or camera, crop it, compress it and upload it, then
 * returns the server resource id and its URLs. execute shows a choice dialog, onClick starts the
 * gallery or camera, and onActivityResult chains each result into the next step: first CropImage,
 * then UploadPhotoTask. Fields carry state between these callbacks, and mCallbackContext receives
 * the final success or error.
 */
package plugins.photoupload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.common.file.ResourceFileManager;
import com.eldemex.app.common.imgcrop.CropImage;
import com.eldemex.app.common.network.UploadUtil;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageUtil;
import com.eldemex.app.common.utils.Tools;
import com.eldemex.app.user.CurrentUserManager;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class UploadPhotoPlugin extends CordovaPlugin implements View.OnClickListener {

	/**
	 * Created on first show and reused afterwards; onActivityResult also dismisses it.
	 */
	private Dialog mDialogSelectUpload;
	private Activity mActivity;

	private String mImageFilePath;
	private String mImageSavePath;
	/**
	 * Request codes that onActivityResult switches on to tell gallery, camera and crop results
	 * apart.
	 */
	private static final int PHOTO_GALLERY_ACTIVITY_REQUEST = 1;
	private static final int CAMERA_CAPTURE_ACTIVITY_REQUEST = 2;
	private static final int PHOTO_PICKED_WITH_DATA = 3;

	private CallbackContext mCallbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Each call replaces the stored callback, so any later result goes to the most recent
		// caller.
		mCallbackContext = callbackContext;
		if (mActivity == null) {
			mActivity = cordova.getActivity();
		}

		if ("pickPhoto".equals(action)) {
			// Pictures are stored in a folder tied to the current user's id. This path must be set
			// before the camera or gallery step writes into it.
			mImageSavePath = ResourceFileManager.getUserImageDir(CurrentUserManager.getCurrentUser().getUserId());
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showUploadSelectDialog(mActivity);
				}
			});
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_photo:
				mDialogSelectUpload.dismiss();
				startPhotoGallery();
				break;
			case R.id.item_camera:
				mDialogSelectUpload.dismiss();
				startCameraCapture();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PHOTO_GALLERY_ACTIVITY_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// The picked image is copied from its content URI into the user folder, so the
					// crop step receives a real file path.
					Uri originalUri = data.getData();
					ContentResolver cr = mActivity.getContentResolver();
					String cacheFileName = System.currentTimeMillis() + ".JPG";
					File copyFile = new File(mImageSavePath + File.separator + cacheFileName);
					try {
						FileUtils.copyInputStreamToFile(cr.openInputStream(originalUri), copyFile);
					} catch (Exception e) {
						// Without the copy there is nothing to crop; the page is told.
						e.printStackTrace();
						mCallbackContext.error("上传失败");
						break;
					}
					mImageFilePath = copyFile.getAbsolutePath();
					doCropPhoto(Uri.fromFile(copyFile));
					mDialogSelectUpload.dismiss();
				}
				break;
			case CAMERA_CAPTURE_ACTIVITY_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// The camera has already written to mImageFilePath, which startCameraCapture
					// set before launching it.
					File file = new File(mImageFilePath);
					doCropPhoto(Uri.fromFile(file));
				}
				break;
			// 裁剪图片
			case PHOTO_PICKED_WITH_DATA:
				if (resultCode == Activity.RESULT_OK) {
					// CropImage returns the cropped file path under the same "image-path" key that
					// doCropPhoto sent. With no path, nothing is uploaded or reported.
					String path = data.getStringExtra("image-path");
					if (path != null) {
						File copyFile = new File(mImageSavePath + File.separator + System.currentTimeMillis() + ".jpg");
						// compressImage writes to a new time-named file, and the path it returns
						// is the one uploaded.
						mImageFilePath = ImageUtil.compressImage(path, copyFile.getAbsolutePath(), 80);
						new UploadPhotoTask(mActivity, mImageFilePath, UrlConstants.UPLOAD_FILE_RESOURSE + "&fileType=image").execute();
						mImageFilePath = null;
						mDialogSelectUpload.dismiss();
					}
				}
				break;
		}
	}

	private Dialog showUploadSelectDialog(Context context) {
		if (mDialogSelectUpload == null) {
			mDialogSelectUpload = new Dialog(mActivity, R.style.CommonDialog);
			View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_upload_avator, null);
			viewDialog.findViewById(R.id.item_photo).setOnClickListener(this);
			viewDialog.findViewById(R.id.item_camera).setOnClickListener(this);

			mDialogSelectUpload.setContentView(viewDialog);
			mDialogSelectUpload.setCanceledOnTouchOutside(true);
		}
		mDialogSelectUpload.show();
		return mDialogSelectUpload;
	}

	private void startPhotoGallery() {
		// ACTION_PICK on the external image collection lets the user choose one image, whose
		// content URI comes back in the result data.
		Intent photoGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		cordova.startActivityForResult(this, photoGallery, PHOTO_GALLERY_ACTIVITY_REQUEST);
	}

	private void startCameraCapture() {
		Intent cameraCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = System.currentTimeMillis() + ".JPG";
		// The camera writes straight into the user image folder via MediaStore.EXTRA_OUTPUT.
		File captureFile = new File(mImageSavePath, fileName);
		mImageFilePath = captureFile.getAbsolutePath();
		Uri uri = Uri.fromFile(captureFile);
		// With EXTRA_OUTPUT set, the full picture lands in this file instead of being returned in
		// the result data.
		cameraCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		cameraCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		cordova.startActivityForResult(this, cameraCapture, CAMERA_CAPTURE_ACTIVITY_REQUEST);
	}

	private void doCropPhoto(Uri data) {
		Intent intent = new Intent(mActivity, CropImage.class);
		// CropImage is given a file path, not a URI, and scale with aspectX and aspectY of 1
		// requests a 1:1 crop.
		intent.putExtra("image-path", data.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		cordova.startActivityForResult(this, intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * Runs one upload. It shows a progress dialog, sends the file off the UI thread, then closes
	 * the dialog, shows a toast and reports the result. The success and mResourceId fields carry
	 * results from the background step to onPostExecute.
	 */
	class UploadPhotoTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		private String requestURL;
		private String filePath;
		private ProgressDialog pDialog;

		private UploadUtil mUpload;
		private boolean success;
		private String mResourceId;

		public UploadPhotoTask(Context context, String filePath, String url) {
			this.context = context;
			this.filePath = filePath;
			this.requestURL = url;
		}

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
			pDialog.setMessage("正在上传，请稍后...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mUpload = UploadUtil.getInstance();
				String responseMessage = mUpload.uploadFile(filePath, requestURL);
				// Success requires the "success" field to read as the string "true". The "data"
				// field is then read as a string and parsed again as JSON to get resourceId. Any
				// parse or upload exception leaves success false.
				success = Tools.getJsonString(new JSONObject(responseMessage),
						"success").equals("true");
				if (success) {
					JSONObject dataJson = new JSONObject(Tools.getJsonString(
							new JSONObject(responseMessage), "data"));
					mResourceId = Tools.getJsonString(dataJson, "resourceId");
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			pDialog.cancel();
			if (success) {
				Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
				JSONObject successJson = new JSONObject();
				try {
					successJson.put("resourceId", mResourceId);
					successJson.put("imageUrl", UrlConstants.getResourceUrl(mResourceId));
					successJson.put("thumbUrl", UrlConstants.getImageThumbUrl(mResourceId));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallbackContext.success(successJson);
			} else {
				Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
				// This is the same message a failed gallery copy sends, so the page cannot tell
				// the two failures apart.
				mCallbackContext.error("上传失败");
			}
		}
	}
}
