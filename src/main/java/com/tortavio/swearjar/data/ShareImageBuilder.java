/*
 * Renders a fixed 1404x656 share picture: a vertical gradient background tinted by a 0 to 100
 * level, the main view's current drawing scaled to 920x656 at the left, and the jar picture scaled
 * to 404x520 at x 960, y 96. The two gradient ends come from resource colours faded toward pure
 * red, the top one as the level climbs from 0 to 50 and the bottom one from 50 to 100.
 */
package com.tortavio.swearjar.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tortavio.swearjar.R;

public class ShareImageBuilder {
	
	/**
	 * Red is set by the fade alone, while green and blue shrink by (1 - fade); e.g. fade 0.5 with
	 * green 200 and blue 100 gives red 127, green 100, blue 50, alpha 255, and fade 1 gives pure
	 * red.
	 */
	private static int fadeColor(final float fade, final int color) {
		
		int r = (int)(255*fade);
		
		int g = (int)(Color.green(color) * (1.0f - fade));
		if (g < 0) g = 0;
		if (g > 255) g = 255;
		
		int b = (int)(Color.blue(color) * (1.0f - fade));
		if (b < 0) b = 0;
		if (b > 255) b = 255;
		
		return Color.argb(255, r, g, b);
	}
	
	public static Bitmap buildShareImage(
			final Context context,
			final View mainView,
			final int fade)
	{
		// instantiate the final bitmap
		final Bitmap shareimage = Bitmap.createBitmap(1404, 656, Bitmap.Config.ARGB_8888);
		final Canvas shareimageCanvas = new Canvas(shareimage);

		// prepare the part of shareimage taken up by the "swearometers"
		final Bitmap swearometers = Bitmap.createBitmap(
				mainView.getWidth(), mainView.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas swearometersCanvas = new Canvas(swearometers);
		// The capture takes mainView's current width and height, so the view must already be laid
		// out; a zero size makes createBitmap throw.
		mainView.draw(swearometersCanvas);
		final Bitmap resizedSwearometers = Bitmap.createScaledBitmap(swearometers, 920, 656, false);

		// prepare the part of shareimage taken up by the jar image
		final Bitmap jarImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.jar);
		final Bitmap resizedJarImage = Bitmap.createScaledBitmap(jarImage, 404, 520, false);

		// prepare the background GradientDrawable
		final GradientDrawable backgroundGD = createBackground(context, fade);
    	// The background covers the whole canvas and is drawn first, so the meters and then the
    	// jar are painted over it.
    	backgroundGD.setBounds(0, 0, shareimageCanvas.getWidth(), shareimageCanvas.getHeight());
    	
    	// draw the background
    	backgroundGD.draw(shareimageCanvas);
    	
    	// draw the "swearometers"
    	shareimageCanvas.drawBitmap(resizedSwearometers, 0, 0, null);
    	
    	// draw the jar image
    	shareimageCanvas.drawBitmap(resizedJarImage, 960, 96, null);
		return shareimage;
	}
	
    public static GradientDrawable createBackground (Context context, int percentage) {
    	int colorTop = getTopColor(context, percentage);
    	int colorBottom = getBottomColor(context, percentage);
    	
    	return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colorTop, colorBottom });
    }
    
    public static int[] getGradientColors() {
    	return new int[] { 0xff111111, 0x00aaaaaa, 0x00aaaaaa };
    }
    	
    private static int getTopColor(Context context, int percentage) {
    	// percentage * 100 / 100 equals percentage, so the ratio climbs from 0 at level 0 to 1 at
    	// level 50 and stays at 1 above that; e.g. 20 gives 0.4.
    	float clamped = Math.min(50.0f, percentage * 100.0f / 100.0f);
    	float ratio = (2.0f * clamped) / 100.0f;
    	int topColor = context.getResources().getColor(R.color.main_background_top); 
    	
    	ratio = (ratio > 1.0f) ? 1.0f : ratio;
    	topColor = fadeColor(ratio, topColor);
    	
    	return topColor;
    }
    	
    private static int getBottomColor(Context context, int percentage) {
    	// Zero for any level up to 50, then climbing to 1 at 100; e.g. 75 gives |50 - 75| = 25 and
    	// a ratio of 0.5.
    	float clamped = Math.abs(50.0f - Math.max(50.0f, percentage * 100.0f / 100.0f));
    	float ratio = (2.0f * clamped) / 100.0f;
    	int bottomColor = context.getResources().getColor(R.color.main_background_bottom);

    	ratio = (ratio > 1.0f) ? 1.0f : ratio;
    	bottomColor = fadeColor(ratio, bottomColor);
    	
    	return bottomColor;    	
    }
}
