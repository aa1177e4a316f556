/*
 * Draws a bar chart of questions answered per day over a week, month or year, and fills stat boxes
 * with the range total, the single best day ever and the number of days the study goal was met.
 * Callers call setupChart first, which builds the chart and data set and selects the week filter;
 * refreshChartData does nothing until then. The radio buttons and previous, today and next buttons
 * go through onClick, which either rebuilds mCalendarRangeStart for a filter or shifts it by one
 * period. Every path then rebuilds the bars from the shared mQuestionCounts map, keyed by
 * formatted date. Period changes and bar taps are reported as analytics events.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.QuestionsAnsweredCountState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Shows statistics visually with a bar graph.
 */
public class ProgressMetricsView extends FrameLayout implements View.OnClickListener {

    /**
     * Shows the {@link FilterType} used for displaying data.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface FilterType {
        int WEEK = 0;
        int MONTH = 1;
        int YEAR = 2;
    }

    /**
     * Day-of-month numbers that get an x-axis label in the month view; the label formatter tests
     * index + 1 against this list, so bar 6 (the 7th) is labelled and bar 7 (the 8th) is blank.
     */
    private static final int[] MONTH_FILTER_DATES = new int[] { 1, 7, 14, 21, 28, 30 };

    private Context mContext;
    private View mView;

    /**
     * Question counts keyed by formatted date; replaced as a whole by each refreshChartData call,
     * and a missing date counts as zero.
     */
    private HashMap<String, Integer> mQuestionCounts = new HashMap<>();
    /**
     * Highest single-day count across the whole map, not just the shown range; it sets the grey
     * limit line and can raise the y-axis maximum.
     */
    private Integer mMostAnsweredValue = 0;
    private BarDataSet mBarDataSet;
    private BarChart mBarChart;
    private int mSelectedFilterType;
    /**
     * First day of the shown range: a Monday for week, day 1 for month, January 1 for year. It
     * keeps the time of day it was created with, which does not matter because day comparisons use
     * DateUtils.isSameDay.
     */
    private Calendar mCalendarRangeStart;
    /**
     * When false, refreshChartData adds no limit lines; the y-axis is still raised to fit them.
     */
    private boolean mMenuVisibility = true;
    /**
     * Read once at construction; zero or less turns off the goal stat, the goal line and the
     * goal-day count.
     */
    private int mStudyGoal;

    private TextView mDateRange;
    private TextView mRangeTotal;
    private TextView mRangeLabel;
    private TextView mMostAnswered;
    private TextView mMostAnsweredDate;
    private TextView mDaysGoalMet;

    public ProgressMetricsView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ProgressMetricsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ProgressMetricsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Adds one bar for a single day at x = the current list size, so bars take indices 0, 1, 2 in
     * order, and the day's timestamp goes in the entry's data for the marker and the tap listener.
     * Week labels are the first letter of the weekday name, other filters use the day number.
     * Returns the day's count so the caller can add it to the range total.
     */
    private int addBarEntryAsDate(@NonNull Calendar cal, @NonNull ArrayList<BarEntry> barEntries, @NonNull ArrayList<String> dateLabels, @FilterType int filterType) {
        if (filterType == FilterType.WEEK) {
            dateLabels.add(DateFormatUtils.format(cal, "EEE").substring(0, 1));
        } else {
            dateLabels.add(DateFormatUtils.format(cal, "d"));
        }
        String formattedDate = QuestionsAnsweredCountState.getFormattedDate(cal);
        int questionCount = getDateQuestionCount(formattedDate);
        barEntries.add(new BarEntry(barEntries.size(), questionCount, cal.getTimeInMillis()));
        return questionCount;
    }

    /**
     * Moves the range start one period forward or back. Because the start is always day 1 or
     * January 1, adding one month or one year keeps it aligned, e.g. March 1 minus one month gives
     * February 1.
     */
    private void changeDateRange(boolean isNext) {
        HashMap<String, String> properties = new HashMap<>();
        String periodTypeProperty = mContext.getString(R.string.property_period_type);
        int value = isNext ? 1 : -1;

        switch (mSelectedFilterType) {
            case FilterType.WEEK: {
                mCalendarRangeStart.add(Calendar.DATE, (value * 7));
                properties.put(periodTypeProperty, mContext.getString(R.string.value_week));
                break;
            }

            case FilterType.MONTH: {
                mCalendarRangeStart.add(Calendar.MONTH, value);
                properties.put(periodTypeProperty, mContext.getString(R.string.value_month));
                break;
            }

            case FilterType.YEAR: {
                mCalendarRangeStart.add(Calendar.YEAR, value);
                properties.put(periodTypeProperty, mContext.getString(R.string.value_year));
                break;
            }
        }

        Debug.v("New range start date: %s", mCalendarRangeStart.getTime());
        Analytics.getInstance().trackEvent(isNext ? R.string.event_selected_next_time_period : R.string.event_selected_previous_time_period, properties);

        // The map is passed back in unchanged; this just redraws for the new range.
        refreshChartData(mQuestionCounts);
    }

    /**
     * Looks up a formatted date and returns 0 when the date has no entry.
     */
    private int getDateQuestionCount(@NonNull String formattedDate) {
        Integer dateQuestionCount = mQuestionCounts.get(formattedDate);
        Debug.v("Date: %s; Count: %s", formattedDate, dateQuestionCount);

        return dateQuestionCount != null ? dateQuestionCount : 0;
    }

    private void initialize(@NonNull Context context) {
        Debug.v();

        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added with addView, so the layout is the
        // single child of this frame.
        mView = inflater.inflate(R.layout.progress_metrics, this, false);

        addView(mView);

        mStudyGoal = StudyGoalHelper.getUserStudyGoal(mContext);

        RadioButton radioWeek = mView.findViewById(R.id.week);
        // Week is checked here to match the week filter that setupChart selects.
        radioWeek.setChecked(true);
        radioWeek.setOnClickListener(this);
        mView.findViewById(R.id.month).setOnClickListener(this);
        mView.findViewById(R.id.year).setOnClickListener(this);

        mDateRange = mView.findViewById(R.id.date_range);
        mView.findViewById(R.id.btn_previous).setOnClickListener(this);
        mView.findViewById(R.id.btn_today).setOnClickListener(this);
        mView.findViewById(R.id.btn_next).setOnClickListener(this);

        View rangeTotalStat = mView.findViewById(R.id.range_total_holder);
        rangeTotalStat.setBackgroundResource(R.drawable.bg_progress_metrics_stat_1);
        mRangeTotal = rangeTotalStat.findViewById(R.id.total);
        mRangeLabel = rangeTotalStat.findViewById(R.id.label);

        View mostAnsweredStat = mView.findViewById(R.id.most_answered_holder);
        mostAnsweredStat.setBackgroundResource(R.drawable.bg_progress_metrics_stat_2);
        View mostAnsweredAdditionalInfoHolder = mostAnsweredStat.findViewById(R.id.additional_info_holder);
        mostAnsweredAdditionalInfoHolder.setVisibility(VISIBLE);
        TextView mostAnsweredLabel = mostAnsweredStat.findViewById(R.id.label);
        mostAnsweredLabel.setText(R.string.most_answered_in_one_day);
        mMostAnswered = mostAnsweredStat.findViewById(R.id.total);
        mMostAnsweredDate = mostAnsweredStat.findViewById(R.id.additional_info);

        // Set up the days goal met stat.
        if (mStudyGoal > 0) {
            ViewStub daysGoalMetViewStub = mView.findViewById(R.id.days_goal_met_holder);
            View daysGoalMetStat = daysGoalMetViewStub.inflate();
            daysGoalMetStat.setBackgroundResource(R.drawable.bg_progress_metrics_stat_3);
            mDaysGoalMet = daysGoalMetStat.findViewById(R.id.total);
            TextView daysGoalMetLabel = daysGoalMetStat.findViewById(R.id.label);
            daysGoalMetLabel.setText(R.string.days_goal_was_met);
        }
    }

    /**
     * Resets the range to the period that contains today and redraws; the today button calls this
     * with the current filter to jump back.
     */
    private void setSelectedFilterType(int filterType) {
        mSelectedFilterType = filterType;

        mCalendarRangeStart = Calendar.getInstance();
        HashMap<String, String> properties = new HashMap<>();
        String periodTypeProperty = mContext.getString(R.string.property_period_type);

        switch (mSelectedFilterType) {
            case FilterType.WEEK: {
                mCalendarRangeStart.setFirstDayOfWeek(Calendar.MONDAY);
                // With Monday as the first day, setting the weekday to Monday moves to the Monday
                // of the current Monday-first week.
                mCalendarRangeStart.set(Calendar.DAY_OF_WEEK, mCalendarRangeStart.getFirstDayOfWeek());
                properties.put(periodTypeProperty, mContext.getString(R.string.value_week));
                break;
            }

            case FilterType.MONTH: {
                mCalendarRangeStart.set(Calendar.DAY_OF_MONTH, 1);
                properties.put(periodTypeProperty, mContext.getString(R.string.value_month));
                break;
            }

            case FilterType.YEAR: {
                mCalendarRangeStart.set(Calendar.DAY_OF_YEAR, 1);
                properties.put(periodTypeProperty, mContext.getString(R.string.value_year));
                break;
            }
        }

        Debug.v("Selected filter: %s; Range start date: %s", filterType, mCalendarRangeStart.getTime());
        Analytics.getInstance().trackEvent(R.string.event_toggled_questions_answered_time_period, properties);

        refreshChartData(mQuestionCounts);
    }

    /**
     * Scans every stored day to find the best day and count days meeting the goal, writing both to
     * their stat views.
     */
    private void updateLifeTimeStats() {
        int daysGoalMetCount = 0;
        // Starts at today's date with a count of 0, so if no day has a count above zero the
        // best-day stat shows 0 and today's date.
        Map.Entry<String, Integer> mostAnsweredEntry = new AbstractMap.SimpleEntry<>(QuestionsAnsweredCountState.getFormattedDate(System.currentTimeMillis()), 0);

        for (Map.Entry<String, Integer> entry : mQuestionCounts.entrySet()) {

            int entryQuestionCount = entry.getValue();

            // Strictly greater, so on a tie the entry met first in HashMap iteration order wins,
            // and that order is not defined.
            if (entryQuestionCount > mostAnsweredEntry.getValue()) {
                mostAnsweredEntry = entry;
            }

            // Calculate if goal was met on this day.
            if (mStudyGoal > 0 && entryQuestionCount >= mStudyGoal) {
                daysGoalMetCount += 1;
            }
        }

        mMostAnsweredValue = mostAnsweredEntry.getValue();

        String questionValue = mMostAnsweredValue.toString();
        mMostAnswered.setText(questionValue);

        try {
            // Keys are parsed as yyyy-MM-dd; if parsing fails the trace is printed and the date
            // text keeps its old value.
            Date date = DateUtils.parseDate(mostAnsweredEntry.getKey(), "yyyy-MM-dd");
            String mostAnsweredDate = DateFormatUtils.format(date, "MMM d, yyyy");
            mMostAnsweredDate.setText(mostAnsweredDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Update days goal met stat.
        if (mDaysGoalMet != null) {

            String daysGoalMetCountValue = String.valueOf(daysGoalMetCount);
            mDaysGoalMet.setText(daysGoalMetCountValue);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week:
                setSelectedFilterType(FilterType.WEEK);
                break;

            case R.id.month:
                setSelectedFilterType(FilterType.MONTH);
                break;

            case R.id.year:
                setSelectedFilterType(FilterType.YEAR);
                break;

            case R.id.btn_previous:
                changeDateRange(false);
                break;

            case R.id.btn_today:
                setSelectedFilterType(mSelectedFilterType);
                break;

            case R.id.btn_next:
                changeDateRange(true);
                break;
        }
    }

    /**
     * Stores the new counts, refreshes the lifetime stats, builds the bars for the current filter
     * and range, then sets the y-axis, limit lines, x labels and today's highlight. Returns early
     * before setupChart, because the chart and data set don't exist yet.
     */
    public void refreshChartData(HashMap<String, Integer> questionCounts) {
        Debug.v();

        if (mBarChart == null) {
            Debug.v("Chart not set up");
            return;
        }

        mQuestionCounts = questionCounts;

        updateLifeTimeStats();

        // A clone is walked so mCalendarRangeStart stays on the range start for the next period
        // change.
        Calendar loopDate = (Calendar) mCalendarRangeStart.clone();
        Calendar toDaysDate = Calendar.getInstance();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> dateLabels = new ArrayList<>();
        // Becomes the index of the bar holding today if today falls in the range; -1 means no bar
        // is highlighted.
        int barEntryCount = -1;
        int totalQuestionCount = 0;
        String filterString = null;
        String dateRangeStart = null;

        // Clears any highlight left from the previous range before the data is replaced.
        mBarChart.highlightValues(null);

        // Add the values to the chart.
        switch (mSelectedFilterType) {
            case FilterType.WEEK: {
                filterString = mContext.getString(R.string.week);
                dateRangeStart = DateFormatUtils.format(loopDate, "MMM d - ");

                for (int i = 0; i < 7; i++) {
                    // At the seventh day the end date is appended, giving text such as "Mar 4 -
                    // Mar 10, 2024".
                    if (i == 6) {
                        dateRangeStart += DateFormatUtils.format(loopDate, "MMM d, yyyy");
                    }

                    if (DateUtils.isSameDay(toDaysDate, loopDate)) {
                        barEntryCount = barEntries.size();
                    }

                    totalQuestionCount += addBarEntryAsDate(loopDate, barEntries, dateLabels, mSelectedFilterType);
                    loopDate.add(Calendar.DATE, 1);
                }

                break;
            }

            case FilterType.MONTH: {
                filterString = mContext.getString(R.string.month);
                dateRangeStart = DateFormatUtils.format(loopDate, "MMM yyyy");

                // Walks from day 1 until the date rolls over to the next month's day 1, so a
                // 30-day month gives 30 bars and February gives 28 or 29.
                do {
                    if (DateUtils.isSameDay(toDaysDate, loopDate)) {
                        barEntryCount = barEntries.size();
                    }

                    totalQuestionCount += addBarEntryAsDate(loopDate, barEntries, dateLabels, mSelectedFilterType);
                    loopDate.add(Calendar.DATE, 1);
                } while (loopDate.get(Calendar.DATE) != 1);

                break;
            }

            case FilterType.YEAR: {
                filterString = mContext.getString(R.string.year);
                dateRangeStart = DateFormatUtils.format(loopDate, "yyyy");

                // One bar per month: the inner loop adds up a month's days until the date rolls
                // over to day 1, and the outer loop stops when the month rolls back to January,
                // giving 12 bars. Each bar's data is the timestamp of the month's last day.
                do {
                    String monthLabel = DateFormatUtils.format(loopDate, "MMM").substring(0, 1);
                    dateLabels.add(monthLabel);

                    long barEntryDate = 0;
                    int questionCount = 0;

                    do {
                        if (DateUtils.isSameDay(toDaysDate, loopDate)) {
                            // Taken before the month's bar is added, so it is that month's index.
                            barEntryCount = barEntries.size();
                        }

                        questionCount += getDateQuestionCount(QuestionsAnsweredCountState.getFormattedDate(loopDate));
                        barEntryDate = loopDate.getTimeInMillis();
                        loopDate.add(Calendar.DATE, 1);
                    } while (loopDate.get(Calendar.DATE) != 1);

                    totalQuestionCount += questionCount;
                    barEntries.add(new BarEntry(barEntries.size(), questionCount, barEntryDate));
                } while (loopDate.get(Calendar.MONTH) != 0);

                break;
            }
        }

        mDateRange.setText(dateRangeStart);
        mRangeTotal.setText(String.valueOf(totalQuestionCount));
        String labelString = mContext.getString(R.string.questions_answered_this_x, filterString);
        mRangeLabel.setText(labelString);

        mBarDataSet.setValues(barEntries);

        BarData barData = new BarData(mBarDataSet);
        // Bar width is in x units, leaving 0.35 of each slot as the gap between bars.
        barData.setBarWidth(0.65f);

        YAxis yAxis = mBarChart.getAxis(YAxis.AxisDependency.RIGHT);
        float maxValue = mBarDataSet.getYMax();

        // There is data, so reset the axis maximum to auto.
        if (maxValue != 0) {
            yAxis.resetAxisMaximum();
        } else {
            // No data so set a temporary max until data is added.
            yAxis.setAxisMaximum(25f);
        }

        // Old lines are removed every refresh so lines don't pile up.
        yAxis.removeAllLimitLines();

        // Limit lines are per-day values, so the year view, whose bars are monthly sums, has none.
        if (mSelectedFilterType != FilterType.YEAR) {
            if (mMenuVisibility) {
                LimitLine mostAnsweredLimitLine = new LimitLine(mMostAnsweredValue);
                mostAnsweredLimitLine.setLineWidth(1f);
                int color = ContextCompat.getColor(mContext, R.color.mastery_dark_grey);
                mostAnsweredLimitLine.setLineColor(color);

                yAxis.addLimitLine(mostAnsweredLimitLine);

                // Set the study goal line in the chart based on user's preference. Based on user's daily study goal.
                if (mStudyGoal > 0) {
                    LimitLine goalLimitLine = new LimitLine(mStudyGoal);
                    goalLimitLine.setLineWidth(1f);
                    color = ContextCompat.getColor(mContext, R.color.accent_three);
                    goalLimitLine.setLineColor(color);

                    yAxis.addLimitLine(goalLimitLine);
                }
            }

            // Adjust the Y axis so the lines are visible. Increase axis max (relative to the current positioning) so the lines show.
            float limitMaxValue = Math.max(mMostAnsweredValue, mStudyGoal);

            if (maxValue < limitMaxValue) {
                maxValue = limitMaxValue + (limitMaxValue / 100f * yAxis.getSpaceTop());
                yAxis.setAxisMaximum(maxValue);
            }
        }

        // Set the labels for the bars in the chart.
        mBarChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The formatter keeps this refresh's dateLabels list, and any index past its end
                // gets an empty label.
                if (mSelectedFilterType == FilterType.MONTH && !ArrayUtils.contains(MONTH_FILTER_DATES, (int) value + 1)) {
                    return "";
                }

                return ((int) value < dateLabels.size()) ? dateLabels.get((int)value) : "";
            }
        });

        mBarChart.setData(barData);

        if (barEntryCount != -1) {
            // The false argument stops the selection listener, so the automatic highlight on today
            // sends no analytics event.
            mBarChart.highlightValue(barEntryCount, 0, false);
        }

        mBarChart.invalidate();
    }

    public void setMenuVisibility(boolean visible) {
        Debug.v("visible: %b", visible);

        mMenuVisibility = visible;
        int viewVisibility = visible ? View.VISIBLE : View.GONE;
        mView.findViewById(R.id.menu_group).setVisibility(viewVisibility);

    }

    public void setTitle(@NonNull String title) {
        Debug.v("title: %s", title);

        TextView textView = mView.findViewById(R.id.questions_answered_label);
        textView.setVisibility(VISIBLE);
        textView.setText(title);
    }

    /**
     * Sets up the chart once: hides the left axis, legend and description, styles the axes, adds
     * the tap listener and the marker, creates the shared data set, and finally selects the week
     * filter, which triggers the first refresh.
     */
    public void setupChart() {
        Debug.v();

        int textColor = ContextCompat.getColor(mContext, R.color.text_tertiary);
        int primaryColor = ContextCompat.getColor(mContext, R.color.primary);
        int gridColor = ColorUtils.setAlphaComponent(textColor, (int) (0.15f * 255));

        // Set up the chart view.
        mBarChart = mView.findViewById(R.id.stats_chart);
        mBarChart.setFitBars(true);
        mBarChart.setDrawValueAboveBar(false);

        // Hide the left y axis.
        YAxis leftYAxis = mBarChart.getAxis(YAxis.AxisDependency.LEFT);
        leftYAxis.setEnabled(false);

        // Hide the legend.
        Legend barChartLegend = mBarChart.getLegend();
        barChartLegend.setEnabled(false);

        // Hide the description.
        Description description =  mBarChart.getDescription();
        description.setEnabled(false);

        // Enable pinch zooming.
        mBarChart.setPinchZoom(true);

        // Turn off highlighting by drag.
        mBarChart.setHighlightPerDragEnabled(false);

        // Set the offset.
        mBarChart.setMinOffset(0f);
        mBarChart.setExtraTopOffset(getResources().getDimension(R.dimen.global_padding_small));
        mBarChart.setExtraBottomOffset(getResources().getDimension(R.dimen.global_padding_small));

        // Set the listener.
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry data is the timestamp stored when the bar was built.
                long selectedDateLong = (long) e.getData();
                String selectedDate = QuestionsAnsweredCountState.getFormattedDate(selectedDateLong);
                Debug.v("Selected date: %s", selectedDate);

                if (mContext != null) {
                    HashMap<String, String> properties = new HashMap<>();
                    String periodTypeProperty = mContext.getString(R.string.property_period_type);
                    String dateProperty = mContext.getString(R.string.property_date);

                    switch (mSelectedFilterType) {
                        case FilterType.WEEK:
                            properties.put(periodTypeProperty, mContext.getString(R.string.value_week));
                            properties.put(dateProperty, selectedDate);
                            break;

                        case FilterType.MONTH:
                            properties.put(periodTypeProperty, mContext.getString(R.string.value_month));
                            properties.put(dateProperty, selectedDate);
                            break;

                        case FilterType.YEAR:
                            properties.put(periodTypeProperty, mContext.getString(R.string.value_year));
                            // For the year view only the first seven characters are sent, which
                            // for the yyyy-MM-dd keys is the year and month.
                            properties.put(dateProperty, selectedDate.substring(0, 7));
                            break;
                    }

                    Analytics.getInstance().trackEvent(R.string.event_tapped_time_period, properties);
                }
            }

            @Override
            public void onNothingSelected() {
                // Do nothing.
            }
        });

        mBarChart.setMarker(new MarkerView(mContext, R.layout.chart_marker_view) {
            @Override
            public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
                float offsetX = getMeasuredWidth() / 2f;

                if (!(offsetX > posX)) {
                    // Keep the marker inside the right edge of the chart.
                    if ((posX - offsetX + getMeasuredWidth()) > mBarChart.getWidth()) {
                        offsetX = ((posX - offsetX + getMeasuredWidth()) - mBarChart.getWidth() + offsetX);
                    }
                } else {
                    // Keep the marker inside the left edge of the chart.
                    offsetX = posX;
                }

                return new MPPointF(-offsetX, -posY);
            }

            @Override
            public void refreshContent(Entry e, Highlight highlight) {
                // On every new refresh, get refs for new UI elements.
                Context context = getContext();
                View descriptionHolder = findViewById(R.id.description_holder);
                TextView descriptionNumber = findViewById(R.id.description_number);
                TextView descriptionDate = findViewById(R.id.description_date);
                View markerPole = findViewById(R.id.marker_pole);

                // Set X and Y values.
                String number = String.valueOf((int) e.getY());
                descriptionNumber.setText(number);

                String descriptionDateValue = null;

                switch (mSelectedFilterType) {
                    case FilterType.WEEK:
                    case FilterType.MONTH: {
                        descriptionDateValue = DateFormatUtils.format((long) e.getData(), "MMM dd, yyyy");
                        break;
                    }

                    case FilterType.YEAR: {
                        descriptionDateValue = DateFormatUtils.format((long) e.getData(), "MMM, yyyy");
                        break;
                    }
                }

                String dateString = context.getString(R.string.x_questions_date, descriptionDateValue);
                descriptionDate.setText(dateString);

                // Trigger measure, to prepare Layout parsing to offset the content.
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                // Measuring first is needed because getOffsetForDrawingAtPoint uses
                // getMeasuredWidth.
                measure(widthSpec, heightSpec);

                // Draw the line for the bar.
                MPPointF offsetPoint = getOffsetForDrawingAtPoint(highlight.getDrawX(), highlight.getDrawY());

                // marker_pole
                if (markerPole != null) {
                    // The old pole is removed so each refresh leaves only one.
                    removeView(markerPole);
                }

                // Creates the inflater.
                LayoutInflater inflater = LayoutInflater.from(context);
                View mustPassView = inflater.inflate(R.layout.chart_marker_pole, this, false);
                RelativeLayout.LayoutParams lineMustPassViewLayoutParams = (RelativeLayout.LayoutParams) mustPassView.getLayoutParams();

                // Set the line layout params
                lineMustPassViewLayoutParams.height = ((int) highlight.getDrawY() - descriptionHolder.getHeight());
                // -offsetPoint.x is the distance from the marker's left edge to the bar, and
                // subtracting half of the xxsmall padding centres the pole on the bar, assuming
                // the pole is that wide.
                lineMustPassViewLayoutParams.leftMargin = (int) -offsetPoint.x - (context.getResources().getDimensionPixelSize(R.dimen.global_padding_xxsmall) / 2);
                lineMustPassViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.description_holder);

                addView(mustPassView);

                super.refreshContent(e, highlight);
            }
        });

        // Set up the x axis.
        Typeface tfSemiBold = ResourcesCompat.getFont(mContext, R.font.open_sans_semi_bold);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMin(0.15f);
        xAxis.setSpaceMax(0.15f);
        xAxis.setYOffset(getResources().getDimension(R.dimen.global_padding_xsmall));
        // Granularity 1 stops fractional bar indices from getting labels, and 31 lets a whole
        // month of indices be checked by the formatter.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(31);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setTypeface(tfSemiBold);

        // Set up the y axis.
        YAxis rightYAxis = mBarChart.getAxis(YAxis.AxisDependency.RIGHT);
        rightYAxis.setXOffset(getResources().getDimension(R.dimen.global_padding_xsmall));
        // Space top of 20 percent is also used when the axis is raised to show the limit lines.
        rightYAxis.setSpaceTop(20f);
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setGranularity(1f);
        rightYAxis.setLabelCount(5);
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setTextColor(textColor);
        rightYAxis.setTypeface(tfSemiBold);
        rightYAxis.setGridColor(gridColor);
        rightYAxis.setGridLineWidth(1);

        // Set up the bar data set.
        mBarDataSet = new BarDataSet(new ArrayList<BarEntry>(), "");
        mBarDataSet.setColor(primaryColor);
        mBarDataSet.setHighLightColor(primaryColor);
        mBarDataSet.setDrawValues(false);
        mBarDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        setSelectedFilterType(FilterType.WEEK);
    }
}
