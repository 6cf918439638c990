package com.tortavio.swearjar.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentFactory {
	/**
	 * Builds the intent that shares the saved picture as a file Uri, or returns null when there is
	 * no file to share.
	 */
	public static Intent createShareIntent(Context context, File file) {
		if (file == null) {
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return intent;
	}
}
