/*
 * setVolume clamps and stores one value, then asks for a redraw. onDraw turns that value into a
 * full-width rectangle in the app's main colour, centred on the view's vertical middle.
 */
package app.cynovan.record77voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.cynovan.record77voice.R;

/**
 * Draws the last volume given to setVolume (dB, 0 to about 90) as a bar around the middle line:
 * the louder, the taller.
 */
public class VoiceLineView extends View {
    private static final int MAX_VOLUME = 90;
    private final Paint paint = new Paint();
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    public void setVolume(int volume) {
        // Clamping keeps the bar inside the view. For example, 120 draws as 90 and -5 draws as 0.
        this.volume = Math.max(0, Math.min(volume, MAX_VOLUME));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        // The half-height grows linearly from 1 px at volume 0 to the full middle at 90. For a 100
        // px view at volume 45, middle is 50 and half is 1 + 49*45/90 = 25.5, so the bar spans
        // 24.5 to 75.5.
        float half = 1 + (middle - 1) * volume / MAX_VOLUME;
        canvas.drawRect(0, middle - half, getWidth(), middle + half, paint);
    }
}
