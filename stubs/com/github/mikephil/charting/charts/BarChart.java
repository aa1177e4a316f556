/*
 * Draws one data set's bars, the limit lines of the bars' axis, the x labels and the marker, and
 * highlights a tapped bar. Unlike MPAndroidChart, it draws no legend, description, grid, axis
 * lines or value texts, and it ignores the pinch zoom, drag highlighting and value placement
 * settings.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's bar chart, which the build cannot fetch. It keeps its data and
 * settings and draws plain bars, the limit lines of the bars' y axis, the x labels and the marker
 * of the highlighted bar. A tap on a bar highlights it and tells the selection listener. There is
 * no zooming, animation or axis rendering beyond that.
 */
public class BarChart extends View {

    private final YAxis leftAxis = new YAxis();
    private final YAxis rightAxis = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private boolean fitBars;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean highlightPerDragEnabled = true;
    private float minOffset;
    private float extraTopOffset;
    private float extraBottomOffset;

    // Content area and value ranges from the last draw, used to map values to pixels.
    private float contentLeft;
    private float contentTop;
    private float contentRight;
    private float contentBottom;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? leftAxis : rightAxis;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Whether the x range is widened by half a bar on each side so the outer bars fit whole.
     */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    /**
     * The space kept free on every side of the content, in pixels.
     */
    public void setMinOffset(float offset) {
        this.minOffset = offset;
    }

    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Highlights the entry at x in the given data set, or clears the highlight when there is
     * none. With callListener the selection listener hears about it.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // Only data set 0, and only an entry at exactly x, can be highlighted, where
        // MPAndroidChart looks the entry up in the data set given.
        BarEntry entry = dataSetIndex == 0 ? entryAt(x) : null;
        highlight = entry == null ? null : new Highlight(x, dataSetIndex);
        if (callListener && listener != null) {
            if (entry == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    /**
     * Highlights the first of the given values; null or an empty array clears the highlight.
     */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept, where MPAndroidChart highlights every one given.
        highlight = (highs == null || highs.length == 0) ? null : highs[0];
        invalidate();
    }

    private BarEntry entryAt(float x) {
        if (data == null) {
            return null;
        }
        for (BarEntry entry : data.getDataSet().getValues()) {
            if (entry.getX() == x) {
                return entry;
            }
        }
        return null;
    }

    private float pixelX(float x) {
        return contentLeft + (x - xMin) / (xMax - xMin) * (contentRight - contentLeft);
    }

    private float pixelY(float y) {
        return contentBottom - (y - yMin) / (yMax - yMin) * (contentBottom - contentTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, where MPAndroidChart shows its no-data text.
        if (data == null || data.getDataSet().getValues().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getValues();
        YAxis axis = getAxis(set.getAxisDependency());
        float halfBar = data.getBarWidth() / 2f;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        paint.setTypeface(xAxis.getTypeface());
        float labelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + xAxis.getYOffset() : 0f;

        // Offsets are taken as pixels, and the minimum defaults to 0, where MPAndroidChart
        // converts them from dp and defaults the minimum offset to 15.
        contentLeft = getPaddingLeft() + minOffset;
        contentRight = getWidth() - getPaddingRight() - minOffset;
        contentTop = getPaddingTop() + minOffset + extraTopOffset;
        contentBottom = getHeight() - getPaddingBottom() - minOffset - extraBottomOffset - labelHeight;
        if (contentRight <= contentLeft || contentBottom <= contentTop) {
            return;
        }

        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        for (BarEntry entry : entries) {
            dataXMin = Math.min(dataXMin, entry.getX());
            dataXMax = Math.max(dataXMax, entry.getX());
            dataYMin = Math.min(dataYMin, entry.getY());
            dataYMax = Math.max(dataYMax, entry.getY());
        }
        float fit = fitBars ? halfBar : 0f;
        xMin = dataXMin - fit - xAxis.getSpaceMin();
        xMax = dataXMax + fit + xAxis.getSpaceMax();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, dataYMin);
        if (axis.isAxisMaxCustom()) {
            yMax = axis.getAxisMaximum();
        } else {
            float top = Math.max(0f, dataYMax);
            yMax = top + (top - yMin) * axis.getSpaceTop() / 100f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // Bars, the highlighted one in the highlight colour.
        float base = pixelY(Math.max(yMin, Math.min(0f, yMax)));
        BarEntry highlighted = highlight == null ? null : entryAt(highlight.getX());
        paint.setStyle(Paint.Style.FILL);
        for (BarEntry entry : entries) {
            // The highlighted bar is painted in the highlight colour outright, where
            // MPAndroidChart lays the highlight colour over it with partial alpha.
            paint.setColor(entry == highlighted ? set.getHighLightColor() : set.getColor());
            canvas.drawRect(pixelX(entry.getX() - halfBar), Math.min(pixelY(entry.getY()), base),
                    pixelX(entry.getX() + halfBar), Math.max(pixelY(entry.getY()), base), paint);
        }

        // Limit lines of the bars' axis.
        if (axis.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            for (LimitLine line : axis.getLimitLines()) {
                float y = pixelY(line.getLimit());
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth());
                canvas.drawLine(contentLeft, y, contentRight, y, paint);
            }
        }

        // X labels below the content, at most the axis label count of them.
        if (xAxis.isEnabled()) {
            ValueFormatter formatter = xAxis.getValueFormatter();
            // Labels sit at every step-th entry; for example, 12 entries and 6 labels give a step
            // of 2. MPAndroidChart spaces its labels by axis intervals instead.
            int step = (int) Math.ceil(entries.size() / (double) Math.max(1, xAxis.getLabelCount()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = contentBottom + xAxis.getYOffset() - paint.ascent();
            for (int i = 0; i < entries.size(); i += step) {
                float x = entries.get(i).getX();
                String label = formatter != null ? formatter.getFormattedValue(x) : String.valueOf(x);
                canvas.drawText(label, pixelX(x), baseline, paint);
            }
        }

        // Marker at the top of the highlighted bar.
        if (marker != null && highlighted != null) {
            float posX = pixelX(highlighted.getX());
            float posY = pixelY(highlighted.getY());
            highlight.setDraw(posX, posY);
            marker.refreshContent(highlighted, highlight);
            MPPointF offset = marker.getOffsetForDrawingAtPoint(posX, posY);
            int saved = canvas.save();
            canvas.translate(posX + offset.x, posY + offset.y);
            marker.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            BarEntry tapped = null;
            float halfBar = data.getBarWidth() / 2f;
            for (BarEntry entry : data.getDataSet().getValues()) {
                if (event.getX() >= pixelX(entry.getX() - halfBar) && event.getX() <= pixelX(entry.getX() + halfBar)) {
                    tapped = entry;
                    break;
                }
            }
            // A tap outside every bar reports nothing selected.
            highlightValue(tapped == null ? Float.NaN : tapped.getX(), 0, true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
