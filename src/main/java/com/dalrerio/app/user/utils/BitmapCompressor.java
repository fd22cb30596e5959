/*
 * Decides whether a photo file needs shrinking and writes a downsampled JPEG copy of it.
 * isNeedToCompress uses getFileSize, which reports 0 when the file is null, missing or unreadable.
 * compressImage reads only the bounds first, picks a power-of-two sample size, decodes at that
 * size and writes the result next to the source, returning the source path on any failure.
 */
package com.dalrerio.app.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 照片压缩
 * 
 */
public class BitmapCompressor {
	static long getFileSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}
		if (!file.exists()) {
			return size;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// For a file stream, available() is used as the byte length; any exception leaves size
			// at 0.
			size = fis.available();
		} catch (Exception e) {

		} finally {
			FileUtil.closeQuietly(fis);
		}
			return size;
	}

	/**
	 * 文件大于200KB时需要压缩
	 */
	public static boolean isNeedToCompress(File file) {
		long realLength = getFileSize(file);
		// Threshold is 204800 bytes, and exactly that size does not qualify.
		if (realLength > 100*1024*2) {
			return true;
		}
		return false;
	}

	public final static String COMPRESS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoPickTemp/";

	/**
	 * 按2的倍数采样压缩照片，宽高不低于75
	 * 
	 * @param srcFile
	 * @return 文件保存路径
	 */
	public static String compressImage(File srcFile) {
		String path = null;
		try {
			int compressW = 75;
			int compressH = 75;
			String compressPath = srcFile.getAbsolutePath();

			// 先只读取图片尺寸
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			opt.inSampleSize = 6;
			FileInputStream is = new FileInputStream(srcFile);
			try {
				BitmapFactory.decodeStream(is, null, opt);
			} finally {
				is.close();
			}
			// 采样计算压缩大小
			int scale = 1;
			int destW = opt.outWidth / scale;
			int destH = opt.outHeight / scale;
			// Halves until another halving would drop either side below 75. Example: 4000x3000
			// goes through 2000x1500, 1000x750, 500x375 and 250x187 to 125x93 with scale 32, then
			// stops because 62 < 75.
			while ((destW / 2) >= compressW && (destH / 2) >= compressH) {
				scale *= 2;
				destW /= 2;
				destH /= 2;
			}
			// 读取图片内容
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inSampleSize = scale;
			// 采样压缩
			is = new FileInputStream(srcFile);
			Bitmap src;
			try {
				src = BitmapFactory.decodeStream(is, null, opt2);
			} finally {
				is.close();
			}
			// "photo.jpg" becomes "photo_c.jpg".
			compressPath = compressPath.replace(".jpg", "_c.jpg");
			File f = new File(compressPath);
			FileOutputStream out = new FileOutputStream(f);
			try {
				src.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			path = f.getAbsolutePath();

		} catch (Exception e) {
			Log.e("BitmapComp", "compress fail", e);
			// A null decode makes src.compress throw, which also lands here and returns the
			// original path.
			path = srcFile.getAbsolutePath();
		}
		return path;
	}
}
