/*
 * A custom View that draws the picture, then the frame stretched to the same rectangle at the
 * chosen alpha. onDraw and getResultBitmap share drawPicture and differ only in the target
 * rectangle, so the on-screen preview and the saved result match. Each setter redraws through
 * invalidate.
 */
package com.selvinor.sketchphotoeditor.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the picture with a frame scaled over it, fitted to the view; getResultBitmap draws the
 * same at the picture's own size.
 */
public class DemoView extends View {

    private Bitmap bitmap;
    private Bitmap frameBitmap;
    private int alphaOverlay = 255;

    public DemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * null removes the frame.
     */
    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
        invalidate();
    }

    /**
     * The frame's alpha, 0 to 255.
     */
    public void setAlphaOverlay(int alphaOverlay) {
        this.alphaOverlay = alphaOverlay;
        invalidate();
    }

    /**
     * A new bitmap, so it may be called off the main thread.
     */
    public Bitmap getResultBitmap() {
        // Needs setBitmap first; the result has the picture's own size, whatever the view's size.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(result), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Fits the picture inside the view while keeping its ratio, then centres it: a 200 by 100
        // picture in a 400 by 400 view scales by 2 to 400 by 200, with top at 100.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        drawPicture(canvas, new Rect(left, top, left + width, top + height));
    }

    private void drawPicture(Canvas canvas, Rect bounds) {
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (frameBitmap != null) {
            // Filtering smooths the frame while it is stretched to the bounds.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alphaOverlay);
            canvas.drawBitmap(frameBitmap, null, bounds, paint);
        }
    }
}
