/*
 * Each onDraw renders the ImageView's normal drawing into a buffer the size of the view. It then
 * paints one circle with a shader that samples that buffer, so scale type, padding and drawable
 * animations all come through.
 */
package com.elretor.dajkapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image in a circle. The ImageView draws whatever drawable it holds
 * (a bitmap, Glide's cross-fading TransitionDrawable...) into an offscreen bitmap, which is then
 * drawn through a circular BitmapShader.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn without a drawable or before the view has a size, since createBitmap
        // rejects zero dimensions.
        if (getDrawable() == null || w <= 0 || h <= 0) {
            return;
        }
        // The buffer, its canvas and the shader are rebuilt only when the view's size changes. The
        // shader samples the buffer bitmap itself, so drawing into the buffer updates the circle
        // without a new shader.
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // CLEAR wipes the previous frame, including pixels that a smaller drawable would leave
        // behind.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(bufferCanvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float cw = w - left - getPaddingRight();
        float ch = h - top - getPaddingBottom();
        // The circle sits in the padded area, with a radius of half its shorter side. For a 100 by
        // 80 view with 10 padding on every side, the area is 80 by 60, so the centre is (50, 40)
        // and the radius 30.
        canvas.drawCircle(left + cw / 2f, top + ch / 2f, Math.min(cw, ch) / 2f, paint);
    }
}
