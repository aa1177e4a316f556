/*
 * Draws a half-circle gauge for the possibility-of-passing view. The constructor fixes the gauge
 * type, a 0–100 pointer value and the list of arcs. draw renders one translucent arc per segment
 * along the top half of an oval. It then adds either a solid progress arc (percentage type) or a
 * round pointer (segments type). Every angle comes from the same mapping of 0–100 onto 180
 * degrees, measured from the arc's left end.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;

/**
 * Drawable displays gage image for PossibilityOfPassingView
 */
public class PossibilityOfPassingDrawable extends Drawable {

    /**
     * Chooses what draw adds over the segment arcs; expected to be one of the GageType constants.
     */
    @GageType
    private int mType;

    private int mColor;
    /**
     * Stays -1 unless the constructor receives a value from 0 to 100, in which case draw adds no
     * overlay and highlights no segment.
     */
    private int mPercentage = -1;

    private ArrayList<PossibilityOfPassingView.Segment> mSegments;

    /**
     * Constructs a PossibilityOfPassingDrawable.
     *
     * @param context    the context
     * @param type       the gauge type
     * @param percentage the location of the pointer
     * @param segments   the segments of the gauge
     */
    public PossibilityOfPassingDrawable(@NonNull Context context, @GageType int type, int percentage,
                                        @Nullable ArrayList<PossibilityOfPassingView.Segment> segments) {
        Debug.v();

        mColor = ContextCompat.getColor(context, R.color.primary);

        mType = type;

        // A null or empty list falls back to a single 0–100 segment with no description, so draw
        // always has at least one arc.
        if (segments != null && segments.size() > 0) {
            mSegments = segments;
        } else {
            mSegments = new ArrayList<>();
            mSegments.add(new PossibilityOfPassingView.Segment(0, 100, null));
        }

        if (percentage >= 0 && percentage <= 100) {
            mPercentage = percentage;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Debug.v();

        Paint paint = new Paint();

        paint.setStrokeWidth(28);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(mColor);

        // The gauge is a half circle, so it needs a box twice as wide as it is tall. Example:
        // bounds of 600x200 give min(600, 400) = 400.
        float canvasSize = Math.min(getBounds().width(), getBounds().height() * 2f);
        Debug.v("canvasSize: %s", canvasSize);

        RectF oval = new RectF(40, 40, canvasSize - 40f, canvasSize - 80f);

        for (PossibilityOfPassingView.Segment s : mSegments) {
            Debug.v("segmentStarts: %d, segmentEnds: %d", s.start, s.end);
            // In the segments type, the segment whose inclusive range holds the percentage is
            // drawn opaque and the rest at alpha 100. A value on a shared boundary, such as 50 for
            // 0–50 and 50–100, lights both.
            paint.setAlpha(mType == GageType.SEGMENTS && mPercentage >= s.start && mPercentage <= s.end ? 255 : 100);
            // Example: a 0–50 segment starts at 183.5 degrees and sweeps 90 - 7 = 83 degrees. The
            // 3.5 degree offset and the 7 degree cut leave a gap between neighbouring arcs.
            canvas.drawArc(oval, 183.5f + getSegmentAngleDegree(s.start),
                    getSegmentAngleDegree(s.end - s.start) - 7, false, paint);
        }

        if (mPercentage >= 0 && mPercentage <= 100) {
            if (mType == GageType.PERCENTAGE) {
                paint.setAlpha(255);
                // scaled down so that 100% fits the shortened arc
                float angle = getSegmentAngleDegree(mPercentage / 1.0388889f);
                // Example: 100 gives about 96.26 * 1.8 ≈ 173.3 degrees, close to the 180 - 7 = 173
                // degree sweep of a full 0–100 segment.
                canvas.drawArc(oval, 183.5f, angle, false, paint);
            } else if (mType == GageType.SEGMENTS) {
                // Maps 0 to 180 degrees (left end) and 100 to 0 degrees (right end). The sign of
                // sin is flipped on the next lines because canvas y grows downward.
                double a = getTargetDegrees(mPercentage);
                float r = canvasSize / 2f;
                float cx = (float) (r + (r - 40f) * Math.cos(Math.toRadians(a)));
                // Traces the oval's own radii. Example: 0 gives cx = 40 and cy = r - 40, and 50
                // gives cx = r and cy = 40, the top of the oval.
                float cy = (float) ((r - 40f) - ((r - 80f) * Math.sin(Math.toRadians(a))));

                Debug.v("cx: %s, cy: %s", cx, cy);

                Paint circlePaint = new Paint();
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(Color.WHITE);
                circlePaint.setAntiAlias(true);
                circlePaint.setShadowLayer(6, 0, 0, Color.DKGRAY);

                // The white disc with a dark-gray shadow is drawn first, so the smaller
                // primary-colored dot drawn next sits in its centre.
                canvas.drawCircle(cx, cy, 30f, circlePaint);

                circlePaint = new Paint();
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(mColor);
                circlePaint.setAntiAlias(true);

                canvas.drawCircle(cx, cy, 18f, circlePaint);
            }
        }
    }

    private float getSegmentAngleDegree(@FloatRange(from = 0, to = 100) float value) {
        return 1.8f * value;
    }

    private double getTargetDegrees(@FloatRange(from = 0, to = 100) float value) {
        return 180f - (1.8f * value);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Gauge types for the constructor: PERCENTAGE draws a fill arc up to the value, and SEGMENTS
     * highlights one segment and draws a pointer.
     */
    public @interface GageType {
        int PERCENTAGE = 0;
        int SEGMENTS = 1;
    }
}
