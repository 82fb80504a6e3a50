/* Stand-in for DecoView (com.hookedonplay.decoviewlib): a view that draws each of its series as an arc of a
   ring and runs timed show and move events with an animation. Written from the app's callers. */
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class DecoView.
 */
public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final List<Float> positions = new ArrayList<>();
    private final List<Boolean> visible = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int totalAngle = 360;
    private int rotateAngle;

    public DecoView(Context context, AttributeSet attrs) {
        // The library also reads its own XML attributes here, such as dv_totalAngle and
        // dv_rotateAngle; this view passes attrs only to the platform View.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The ring spans totalAngle degrees, starting rotateAngle degrees clockwise from the top. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    /** Removes all series and stops their events. */
    public void deleteAll() {
        cancelEvents();
        series.clear();
        positions.clear();
        visible.clear();
        invalidate();
    }

    /** Adds a series and returns its index. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        positions.add(item.getInitialValue());
        visible.add(item.getInitialVisibility());
        invalidate();
        return series.size() - 1;
    }

    /** Stops pending events and puts every series back to its initial value and visibility. */
    public void executeReset() {
        cancelEvents();
        for (int i = 0; i < series.size(); i++) {
            positions.set(i, series.get(i).getInitialValue());
            visible.set(i, series.get(i).getInitialVisibility());
        }
        invalidate();
    }

    /** Runs the event after its delay. */
    public void addEvent(final DecoEvent event) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                apply(event);
            }
        };
        pending.add(runnable);
        postDelayed(runnable, event.getDelay());
    }

    private void apply(DecoEvent event) {
        for (int i = 0; i < series.size(); i++) {
            if (event.getIndex() != -1 && event.getIndex() != i) {
                continue;
            }
            if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
                visible.set(i, event.getShowView());
            } else {
                visible.set(i, true);
                animate(i, event.getEndPosition(), event.getDuration());
            }
        }
        invalidate();
    }

    private void animate(final int index, float end, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(positions.get(index), end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (index < positions.size()) {
                    positions.set(index, (Float) animation.getAnimatedValue());
                    invalidate();
                }
            }
        });
        animators.add(animator);
        animator.start();
    }

    private void cancelEvents() {
        for (Runnable runnable : pending) {
            removeCallbacks(runnable);
        }
        pending.clear();
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0f;
        for (SeriesItem item : series) {
            inset = Math.max(inset, item.getLineWidth() / 2f + item.getShadowSize());
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - inset;
        if (radius <= 0) {
            return;
        }
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < series.size(); i++) {
            SeriesItem item = series.get(i);
            float range = item.getMaxValue() - item.getMinValue();
            if (!visible.get(i) || range <= 0) {
                continue;
            }
            float fraction = Math.max(0f, Math.min(1f, (positions.get(i) - item.getMinValue()) / range));
            paint.setStrokeWidth(item.getLineWidth());
            paint.setColor(item.getColor());
            paint.setShader(item.getColor() != item.getSecondaryColor()
                    ? new SweepGradient(cx, cy, item.getColor(), item.getSecondaryColor()) : null);
            if (item.getShadowSize() > 0) {
                paint.setShadowLayer(item.getShadowSize(), 0, 0, item.getShadowColor());
            } else {
                paint.clearShadowLayer();
            }
            canvas.drawArc(bounds, rotateAngle - 90, totalAngle * fraction, false, paint);
        }
    }
}
