/*
 * Shows the possibility-of-passing card with a gauge image, title and details. init inflates the
 * layout into this FrameLayout, caches the child views and hides the whole view. Each setData call
 * then picks a state from the loader data's display type and builds a new
 * PossibilityOfPassingDrawable for the gauge image. PREPARING shows a percentage gauge with a
 * subtitle, while READY and PROGRESS show the segmented gauge, detail text and last-update time.
 * Every call also sets an offline indicator whose click opens an internet-access dialog.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.Expose;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.loader.PossibilityOfPassingLoader;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Possibility Of Passing view displays the gage, title and details
 * of the possibility of passing data.
 */
public class PossibilityOfPassingView extends FrameLayout {

    private ImageView mImageGageView;
    private TextView mSegmentInfo;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mLastUpdateView;
    /**
     * Shown only when the loader data reports an unsuccessful load; tapping it explains that
     * internet access is needed.
     */
    private View mOfflineIndicator;

    public PossibilityOfPassingView(Context ctx) {
        super(ctx);
        Debug.v();
        init(ctx);
    }

    public PossibilityOfPassingView(Context ctx, @Nullable AttributeSet attributeSet) {
        super(ctx, attributeSet);
        Debug.v();
        init(ctx);
    }

    public PossibilityOfPassingView(Context ctx, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        Debug.v();
        init(ctx);
    }

    public void setData(@NonNull PossibilityOfPassingLoader.Data pop) {
        Debug.v("data: %s", pop);

        Context context = getContext();

        // Each branch sets the visibility of every child it uses. This keeps a view reused across
        // states from showing text left over from an earlier call.
        switch (pop.type) {
            case DisplayType.DEFAULT:
            // DEFAULT and any unknown type hide the whole card.
            default:
                setVisibility(GONE);
                break;
            case DisplayType.PREPARING:
                setVisibility(VISIBLE);
                mImageGageView.setVisibility(VISIBLE);
                // Passing null segments makes the drawable use its single 0–100 arc, so the gauge
                // reads as one progress bar.
                mImageGageView.setImageDrawable(new PossibilityOfPassingDrawable(context, PossibilityOfPassingDrawable.GageType.PERCENTAGE, pop.percentage, null));
                mSegmentInfo.setVisibility(GONE);
                mTitleView.setVisibility(VISIBLE);
                mTitleView.setText(pop.title);
                mSubtitleView.setVisibility(VISIBLE);
                mSubtitleView.setText(R.string.questions_to_go_before_we_calculate_your_odds);
                mLastUpdateView.setVisibility(GONE);
                break;
            case DisplayType.READY:
            case DisplayType.PROGRESS:
                setVisibility(VISIBLE);
                mImageGageView.setVisibility(VISIBLE);
                ArrayList<Segment> segments = null;
                // Without a state object the segments stay null and the drawable falls back to one
                // full-range segment.
                if (pop.possibilityOfPassingState != null) {
                    segments = pop.possibilityOfPassingState.getSegments();
                }
                mImageGageView.setImageDrawable(new PossibilityOfPassingDrawable(context, PossibilityOfPassingDrawable.GageType.SEGMENTS, pop.percentage, segments));
                mSegmentInfo.setVisibility(VISIBLE);
                mSegmentInfo.setText(pop.detailInfo);
                mTitleView.setVisibility(VISIBLE);
                mTitleView.setText(pop.title);
                mSubtitleView.setVisibility(GONE);
                mLastUpdateView.setVisibility(VISIBLE);
                mLastUpdateView.setText(pop.lastUpdated);
                // checklist event completed
                ChecklistHelper.completedChecklistAction(context, "Review Possibility of Passing");
                break;
        }

        // Runs for every type, including DEFAULT, so the indicator state follows the data even
        // while the card is hidden.
        mOfflineIndicator.setVisibility(pop.successful ? GONE : VISIBLE);
        // Replaced on each call; the listener ignores the clicked view and only uses the captured
        // context.
        mOfflineIndicator.setOnClickListener(view -> handleOfflineIndicatorClick(context, view));
    }

    private void init(@NonNull Context context) {
        Debug.v();

        // Attaches to this view, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.possibility_of_passing_view, this, true);

        mImageGageView = findViewById(R.id.pop_gage_image);
        mSegmentInfo = findViewById(R.id.pop_segment_info);
        mTitleView = findViewById(R.id.pop_title);
        mSubtitleView = findViewById(R.id.pop_subtitle);
        mLastUpdateView = findViewById(R.id.pop_last_update);
        mOfflineIndicator = findViewById(R.id.pop_offline_indicator);

        // Hidden until setData supplies data, so an empty card never appears.
        mOfflineIndicator.setVisibility(GONE);
        setVisibility(GONE);
    }

    void handleOfflineIndicatorClick(Context context, View view) {
        Debug.v();
        displayOfflineDialog(context);
    }

    private void displayOfflineDialog(@NonNull Context context) {
        Debug.v();

        // The show call casts whatever Utils.getActivity returns for this context to
        // FragmentActivity, so the view must live in one.
        new CustomDialogFragment.Builder(context)
                .setIcon(R.drawable.ic_alert_triangle)
                .setIconHeight(R.dimen.dialog_ic_alert_triangle_height)
                .setTitle(R.string.pop_internet_access_needed_title)
                .setSubTitle(R.string.pop_internet_access_needed_subtitle)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show((FragmentActivity) Utils.getActivity(context));
    }

    /**
     * Values of the loader data's type field that setData switches on.
     */
    public @interface DisplayType {
        int DEFAULT = 0;
        int PREPARING = 1;
        int READY = 2;
        int PROGRESS = 3;
    }

    public static class Segment implements Parcelable {

        @Expose
        public int start;

        @Expose
        public int end;

        @Expose
        public String description;

        public Segment(int start, int end, String description) {
            this.start = start;
            this.end = end;
            this.description = description;
        }

        /**
         * Reads start, end and description in the same order writeToParcel writes them; changing
         * one order without the other would mix up the fields.
         */
        protected Segment(Parcel in) {
            start = in.readInt();
            end = in.readInt();
            description = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeString(description);
        }

        /**
         * Two segments are equal when start, end and description all match, with description
         * compared null-safely.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Segment segment = (Segment) o;
            return start == segment.start &&
                    end == segment.end &&
                    Objects.equals(description, segment.description);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, keeping both consistent.
            return Objects.hash(start, end, description);
        }

        /**
         * Factory Android uses to rebuild Segment objects and arrays from a Parcel.
         */
        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel in) {
                return new Segment(in);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };
    }
}
