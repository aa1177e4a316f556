/*
 * Feeds a horizontal RecyclerView one cell per day, listed newest first from the Sunday that
 * closes the current week, and styles each cell by the answered-question count stored for its
 * date. The constructor seeds fourteen days and selects today. loadPreviousWeek appends older
 * blocks, and updateCalendar supplies the counts; only after that call does the list report any
 * items. Clicks and resetCalendar go through setSelectedDatePosition, which keeps a single
 * selected cell, flags changed cells for rebinding and reports the chosen timestamp to the
 * registered SelectionUpdatedCallback. DateHolder.onDateClicked also logs an analytics event for
 * each tap.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.QuestionsAnsweredCountState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Custom adapter class to populate the activity tracker calendar.
 * We feed in the horizontal scrolling widget with dates
 * and populate metadata (e.g. earlier dates are shown disabled).
 * Also binds onClick events & keeps track of a selectedDatePosition.
 */
public class ActivityTrackerCalendarAdapter extends RecyclerView.Adapter<ActivityTrackerCalendarAdapter.DateHolder> {

    /**
     * Keyed by QuestionsAnsweredCountState.getFormattedDate strings. It stays null until
     * updateCalendar runs, and getItemCount returns 0 while it is null, so bind never reads a null
     * map.
     */
    private HashMap<String, Integer> mQuestionAnsweredCounts;
    /**
     * Ordered newest first: index 0 is the Sunday ending the current week, and every later index
     * is one day older.
     */
    private final ArrayList<DateViewModel> mDateViewModels = new ArrayList<>();
    private SelectionUpdatedCallback mSelectionUpdatedCallback;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Used both as the number of cells that share the parent's width and as the number of days
     * each loadPreviousWeek call appends.
     */
    private final int mCalendarDateGroupSize;
    @ColorInt
    private final int mDailyStudyGoalCompleteTextColor;
    @ColorInt
    private final int mDailyStudyGoalIncompleteTextColor;

    /**
     * Worked example: if today is Wednesday, the Monday-first week makes setting SUNDAY land on
     * this week's Sunday, and adding 1 gives the following Monday. addPreviousXDaysTimestamps then
     * yields Sunday back to the Monday two weeks earlier. The callback is not yet set here, so the
     * initial selection notifies no one.
     */
    public ActivityTrackerCalendarAdapter(@NonNull Context context, int calendarDateGroupSize) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCalendarDateGroupSize = calendarDateGroupSize;

        // We want to show a horizontal calendar for the two weeks ending with the current week.
        Calendar currentDate = Calendar.getInstance();

        // Set the first day of the week to be Monday rather than Sunday
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        // Move to the Sunday that ends the current week
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Advance to the next Monday date, since counting back subtracts a day first
        currentDate.add(Calendar.DATE, 1);

        // Populate the start and end timestamps
        addPreviousXDaysTimestamps(currentDate.getTimeInMillis(), 14);

        // Set the default position as today
        setSelectedDatePosition(getTodayPosition());

        mDailyStudyGoalCompleteTextColor = ContextCompat.getColor(mContext, R.color.white);
        mDailyStudyGoalIncompleteTextColor = ContextCompat.getColor(mContext, R.color.black);
    }

    /**
     * Steps back one day before each add, so startDate itself is never stored. Each entry keeps
     * startDate's time of day. For example, a Monday start with 3 days gives Sunday, Saturday,
     * Friday.
     */
    private void addPreviousXDaysTimestamps(long startDate, int numberOfDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        for(int i = 0; i < numberOfDays; i++) {
            calendar.add(Calendar.DATE, -1);
            mDateViewModels.add(new DateViewModel(calendar.getTimeInMillis()));
        }
    }

    /**
     * Linear scan with DateUtils.isToday. It returns -1 when no stored date is today, and callers
     * then select nothing and disable no cell.
     */
    private int getTodayPosition() {
        int todayOptional = -1;
        int length = mDateViewModels.size();
        for(int i = 0; i < length; i++) {
            DateViewModel dateViewModel = mDateViewModels.get(i);
            if(DateUtils.isToday(dateViewModel.dateTimestamp)) {
                todayOptional = i;
                break;
            }
        }

        return todayOptional;
    }

    /**
     * One pass both sets the new selection and clears the old one. Only the newly selected cell
     * triggers the callback, and a position outside the list, such as -1, just clears any
     * selection.
     */
    private void setSelectedDatePosition(int position) {
        for(int i = 0, length = mDateViewModels.size(); i < length; i++) {
            DateViewModel dateViewModel = mDateViewModels.get(i);
            if(i == position) {
                dateViewModel.isSelected = true;
                notifyItemChanged(i);

                if(null != mSelectionUpdatedCallback) {
                    mSelectionUpdatedCallback.updatedSelectionTimestamp(dateViewModel.dateTimestamp);
                }
            }else if(dateViewModel.isSelected) {
                dateViewModel.isSelected = false;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        int length = 0;
        if(null != mQuestionAnsweredCounts) {
            length = mDateViewModels.size();
        }
        return length;
    }

    /**
     * Continues from the oldest entry, so it needs a non-empty list; the constructor guarantees
     * one. With group size 7 and a Monday as the oldest entry, the preceding Sunday to Monday are
     * appended at indices starting at the old size.
     */
    public void loadPreviousWeek() {
        int currentLength = mDateViewModels.size();
        DateViewModel lastDateViewModel = mDateViewModels.get(currentLength - 1);
        addPreviousXDaysTimestamps(lastDateViewModel.dateTimestamp, mCalendarDateGroupSize);
        notifyItemRangeInserted(currentLength, mCalendarDateGroupSize);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        holder.bind();
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.today_calendar_date, parent, false);
        return new DateHolder(view, parent);
    }

    /**
     * Reselects today and, if a callback is registered, reports today's timestamp to it.
     */
    public void resetCalendar() {
        setSelectedDatePosition(getTodayPosition());
    }

    public void setSelectionUpdatedCallback(@NonNull SelectionUpdatedCallback selectionUpdatedCallback) {
        mSelectionUpdatedCallback = selectionUpdatedCallback;
    }

    /**
     * Keeps the caller's map reference rather than a copy. Missing dates simply render as having
     * no answers.
     */
    public void updateCalendar(@NonNull HashMap<String, Integer> studyGoals) {

        // Store the list of study goals so that we can reference it when we call onBindViewHolder
        mQuestionAnsweredCounts = studyGoals;

        // Reloading the view because the data has been updated completely
        notifyDataSetChanged();
    }

    class DateHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView dayOfWeek;
        private final TextView date;
        private final View selectedIndicator;

        DateHolder(View view, ViewGroup parent) {
            super(view);

            // Each date takes an equal share of the parent's width
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Integer division: a 700px parent with group size 7 gives 100px cells. A parent not
            // yet laid out gives width 0.
            lp.width = parent.getWidth() / mCalendarDateGroupSize;

            dayOfWeek = view.findViewById(R.id.day_of_week);
            date = view.findViewById(R.id.date);
            selectedIndicator = view.findViewById(R.id.selected_indicator);
        }

        void onDateClicked(int position, DateViewModel dateViewModel, String formattedDate, View view) {

            // Update subscribed views that the selection position has changed
            setSelectedDatePosition(position);

            HashMap<String, String> properties = new HashMap<>();
            // Because the list is newest first, this difference is positive for older days;
            // clicking index 5 while today is at index 3 records 2.
            properties.put(mContext.getString(R.string.property_days_from_current_date), String.valueOf(position - getTodayPosition()));
            properties.put(mContext.getString(R.string.property_date_viewed), formattedDate);
            Analytics.getInstance().trackEvent(R.string.event_viewed_progress_in_today_widget, properties);
        }

        @Override
        public void bind() {
            // The binding position indexes mDateViewModels directly and is also captured by the
            // click listener below.
            int dateViewModelPosition = getBindingAdapterPosition();
            DateViewModel dateViewModel = mDateViewModels.get(dateViewModelPosition);
            String formattedDate = QuestionsAnsweredCountState.getFormattedDate(dateViewModel.dateTimestamp);
            // Null when the map has no entry for this date, which the count check below treats the
            // same as zero.
            Integer numberOfQuestionsUserAnswered = mQuestionAnsweredCounts.get(formattedDate);

            // Day-of-week abbreviation in the default locale, trimmed to its first character.
            dayOfWeek.setText(DateFormatUtils.format(dateViewModel.dateTimestamp, "E").substring(0, 1));
            date.setText(DateFormatUtils.format(dateViewModel.dateTimestamp, "d"));

            // The selection style runs first on purpose. A positive count below forces bold again,
            // so a date with answers stays bold even when it is not selected.
            if (dateViewModel.isSelected) {
                date.setTypeface(date.getTypeface(), Typeface.BOLD);
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                date.setTypeface(date.getTypeface(), Typeface.NORMAL);
                selectedIndicator.setVisibility(View.INVISIBLE);
            }

            if (numberOfQuestionsUserAnswered != null && numberOfQuestionsUserAnswered > 0) {
                date.setTypeface(date.getTypeface(), Typeface.BOLD);
                date.setTextColor(mDailyStudyGoalCompleteTextColor);
                date.setBackgroundResource(R.drawable.bg_positive_circle);
            } else {
                date.setTextColor(mDailyStudyGoalIncompleteTextColor);
                date.setBackgroundResource(0);
            }

            // Indices below today's are the days after today in this newest-first list, so those
            // cells are disabled and faded; today and older days stay clickable.
            int todayPosition = getTodayPosition();
            if(dateViewModelPosition < todayPosition) {
                itemView.setEnabled(false);
                date.setAlpha(0.4f);
            }else {
                itemView.setEnabled(true);
                date.setAlpha(1.0f);
            }
            // A new listener is created on each bind, so it always carries this bind's position,
            // model and formatted date.
            itemView.setOnClickListener(new DateClickListener(this, dateViewModelPosition, dateViewModel, formattedDate));
        }

    }

    /**
     * isSelected is changed only by setSelectedDatePosition, which keeps at most one model
     * selected.
     */
    static class DateViewModel {

        long dateTimestamp;
        boolean isSelected;

        DateViewModel(long dateTimestamp) {
            this.dateTimestamp = dateTimestamp;
        }

    }

    /**
     * Receives the timestamp of the newly selected date whenever setSelectedDatePosition selects
     * an existing index.
     */
    public interface SelectionUpdatedCallback {
        void updatedSelectionTimestamp(long dateTimestamp);
    }

}
