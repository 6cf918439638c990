/*
 * Encodes a bitmap as PNG into memory and writes it to one fixed file in the app's external cache
 * directory, returning that file, or null after logging if any step throws.
 */
package com.tortavio.swearjar.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileSaver {
	public static File saveBitmapToFile(Context context, Bitmap bitmap) {
		File f = new File(context.getExternalCacheDir(), "swearometer.png");

		FileOutputStream fo = null;

		try {
			f.createNewFile();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bitmapData = bos.toByteArray();

			fo = new FileOutputStream(f);
			fo.write(bitmapData);
			fo.flush();

			return f;
		} catch (Exception e) {
			Log.e("", "", e);

			return null;
		} finally {
			// The stream is closed on both the success and the failure path; a failure to close is
			// only logged.
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					Log.e("", "ignore", e);
				}
			}
		}
	}
}
