// Stand-in for the Google Mobile Ads SDK's AdView: a View sized to its AdSize that draws a plain
// placeholder (grey fill with "Ad" centred). loadAd() keeps the request; resume(),
// pause() and destroy() are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest adRequest;
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        super(context);
        fillPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This only stores the request and logs. The Google Mobile Ads SDK's loadAd fetches an ad over
     * the network and displays it.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        Log.d(MobileAds.TAG, "banner loaded (" + adUnitId + ")");
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    /**
     * These lifecycle calls only log, whereas the SDK's resume, pause and destroy act on the ad
     * itself.
     */
    public void resume() {
        Log.d(MobileAds.TAG, "banner resumed");
    }

    public void pause() {
        Log.d(MobileAds.TAG, "banner paused");
    }

    public void destroy() {
        Log.d(MobileAds.TAG, "banner destroyed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        float textY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, textY, textPaint);
    }
}
