// Stand-in for the WaveLoadingView library: a small working replacement written from this app's calls.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A circle half filled with a moving wave, used as a loading indicator.
 */
public class WaveLoadingView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private final ValueAnimator animator;
    private float phase;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    /**
     * The attrs are ignored, so the colours, the half-full level and the circle shape are fixed.
     * The library's WaveLoadingView reads XML attributes such as wave colour, progress value and
     * shape.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFF8717);
        wavePaint.setColor(0x99FF8717);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Starts the wave, or resumes it after {@link #pauseAnimation()}. */
    public void startAnimation() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float radius = size / 2 - borderPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        float amplitude = radius / 8;
        float waveLength = radius * 2;
        float left = cx - radius - waveLength;
        float shift = phase * waveLength;
        wavePath.reset();
        wavePath.moveTo(left + shift, cy);
        for (float x = left; x <= cx + radius + waveLength; x += waveLength / 2) {
            wavePath.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            amplitude = -amplitude;
        }
        wavePath.lineTo(cx + radius + waveLength + shift, getHeight());
        wavePath.lineTo(left + shift, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
