package com.eldemex.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtil {

	/**
	 * 以给定质量把图片压缩成JPEG写到dest，返回写出的文件路径；源图无法读取或写入失败时返回源路径
	 */
	public static String compressImage(String srcPath, String destPath, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			return srcPath;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return destPath;
		} catch (IOException e) {
			LogUtil.error("ImageUtil", e);
			return srcPath;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
