package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.appwidget.AppWidgetResumeHelper;

/**
 * Binds resumeData and source at construction, and forwards them with the fragment and clicked view
 * to WidgetResumeFragment.onResumeClick.
 */
public final class WidgetResumeClickListener implements View.OnClickListener {
    public final WidgetResumeFragment fragment;
    public final AppWidgetResumeHelper.ResumeData resumeData;
    public final String source;

    public WidgetResumeClickListener(WidgetResumeFragment fragment, AppWidgetResumeHelper.ResumeData resumeData, String source) {
        this.fragment = fragment;
        this.resumeData = resumeData;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        WidgetResumeFragment.onResumeClick(fragment, resumeData, source, view);
    }
}
