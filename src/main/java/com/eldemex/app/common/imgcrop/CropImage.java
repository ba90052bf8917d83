package com.eldemex.app.common.imgcrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldemex.app.R;
import com.eldemex.app.ui.common.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 按 aspectX:aspectY 从图片中间裁出最大的一块；保存后写到原图旁边，
 * 以 RESULT_OK 返回，extra "image-path" 为裁剪后的文件；取消则 RESULT_CANCELED。
 */
public class CropImage extends BaseActivity implements View.OnClickListener {

	private String mImagePath;
	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		mImagePath = getIntent().getStringExtra("image-path");
		Bitmap source = mImagePath == null ? null : BitmapFactory.decodeFile(mImagePath);
		if (source == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		int width = source.getWidth();
		int height = source.getHeight();
		// 没给比例时保留整张图
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		mCropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

		((ImageView) findViewById(R.id.image)).setImageBitmap(mCropped);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			File cropFile = new File(new File(mImagePath).getParent(), "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(cropFile);
				mCropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("image-path", cropFile.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.discard:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
