/*
 * Checks UploadPhotoPlugin's pickPhoto flow on the profile page. setUp logs in and opens that page
 * before each test. pickFromGallery makes the call, clicks the gallery item in the dialog and
 * returns the pick Intent. Each test then feeds activity results back through the page's shadow to
 * drive the next step. The gallery path runs to CropImage, the upload and the callback. The camera
 * path runs to CropImage. A cancelled pick ends the flow.
 */
package plugins.photoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.common.imgcrop.CropImage;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.AndroidWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 页面传照片：从相册或相机选、裁成正方形、压缩、上传，把资源ID交给页面；取消选图则什么也不做 */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoPluginTest {

	/**
	 * setUp gives each test a fresh page, web view and shadow.
	 */
	private TennisActivity mPage;
	private AndroidWebView mWebView;
	private ShadowActivity mShadow;

	@Before
	public void setUp() {
		AppTestSupport.login();
		// 菜单“个人信息”打开的个人资料页（换头像）
		mPage = AppTestSupport.menuPage(R.id.ll_user);
		mWebView = mPage.getWebView();
		mShadow = shadowOf(mPage);
	}

	/** 页面要传照片，用户在弹框里点"相册" */
	private Intent pickFromGallery() {
		mWebView.getPluginManager().exec("UploadPhotoPlugin", "pickPhoto", "cb1", "[]");
		// The chooser dialog must be showing before its item can be clicked.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.item_photo).performClick();
		// This consumes the recorded start, so the next call returns the crop Intent instead.
		Intent pick = mShadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	@Test
	public void picksCropsAndUploads() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 120 by 80 image is wider than tall, so cropping to a square shows in the result's
		// size.
		Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent pick = pickFromGallery();

		// The file's Uri is handed back as the gallery result, which must lead the page to start
		// CropImage.
		mShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = mShadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// CropImage runs as its own activity; after save, its result Intent carries the saved file
		// under "image-path".
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropImage.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
		Intent cropped = shadowOf(cropImage).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("image-path"));
		// The square side is the shorter edge: min(120, 80) = 80, so the result is 80 by 80.
		assertEquals(80, square.getWidth());
		assertEquals(80, square.getHeight());

		// Handing the crop result back to the page must trigger the upload and the callback.
		mShadow.receiveResult(crop, Activity.RESULT_OK, cropped);
		AppTestSupport.waitFor(() -> shadowOf(mWebView).getLastEvaluatedJavascript() != null);
		String js = shadowOf(mWebView).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith("cordova.callbackFromNative('cb1',true,1,[{"));
		// The text from the first [ to the last ] is the callback's message array; its one object
		// holds resourceId and imageUrl.
		JSONObject result = new JSONArray(js.substring(js.indexOf('['), js.lastIndexOf(']') + 1)).getJSONObject(0);
		String resourceId = result.getString("resourceId");
		assertTrue(result.getString("imageUrl").endsWith("/resource/client.do?method=read&resourceId=" + resourceId));
		// 服务器上存的是压缩后的正方形图片
		HttpURLConnection read = (HttpURLConnection) new URL(result.getString("imageUrl")).openConnection();
		read.setRequestMethod("POST");
		// The image read back from the server is 80 wide, so the cropped square is what was
		// uploaded.
		assertEquals(80, BitmapFactory.decodeStream(read.getInputStream()).getWidth());
	}

	@Test
	public void cameraShotGoesToCrop() throws Exception {
		mWebView.getPluginManager().exec("UploadPhotoPlugin", "pickPhoto", "cb1", "[]");
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.item_camera).performClick();
		Intent capture = mShadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture Intent names the file the camera writes to.
		String shot = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();

		// A camera result carries no data Intent, so the crop must receive the path from
		// EXTRA_OUTPUT.
		mShadow.receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = mShadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(shot, crop.getStringExtra("image-path"));
	}

	@Test
	public void cancelledPickDoesNothing() {
		Intent pick = pickFromGallery();

		mShadow.receiveResult(pick, Activity.RESULT_CANCELED, null);

		// A cancel starts no crop and sends nothing back to the page.
		assertNull(mShadow.getNextStartedActivityForResult());
		assertNull(shadowOf(mWebView).getLastEvaluatedJavascript());
	}
}
