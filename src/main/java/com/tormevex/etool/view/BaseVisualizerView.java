/*
 * Draws audio as a line graph. setVisualizer registers the view for waveform captures. Each
 * capture stores the sample array and schedules a redraw, and onDraw joins the samples with line
 * segments across the view's width, centred on its middle.
 */
package com.tormevex.etool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform of the audio that the given Visualizer captures.
 */
public class BaseVisualizerView extends View implements Visualizer.OnDataCaptureListener {
    private final Paint paint = new Paint();
    private byte[] waveform;

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
    }

    public void setVisualizer(Visualizer visualizer) {
        // Captures run at half the maximum rate. Only waveform data is requested and FFT is not,
        // which is why onFftDataCapture can stay empty.
        visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // Only the newest array is kept, and invalidate makes onDraw run later with it.
        this.waveform = waveform;
        invalidate();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two samples can't form a line, and with one sample length - 1 would be zero
        // in the x calculation.
        if (waveform == null || waveform.length < 2) {
            return;
        }
        float width = getWidth();
        float middle = getHeight() / 2f;
        float lastX = 0;
        float lastY = middle;
        for (int i = 0; i < waveform.length; i++) {
            // Samples are unsigned 8-bit values around 128.
            float x = width * i / (waveform.length - 1);
            // For example, with height 200 the middle is 100. Byte 0xff gives 255 - 128 = 127 and
            // y ≈ 0.8 (top), 128 gives y = 100, and 0 gives y = 200 (bottom). The & 0xff turns
            // Java's signed byte into 0 to 255.
            float y = middle - ((waveform[i] & 0xff) - 128) * middle / 128f;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
