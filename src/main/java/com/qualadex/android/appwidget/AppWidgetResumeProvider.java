/*
 * Rebuilds one RemoteViews tree from AppWidgetResumeHelper.getResumeData on each update and pushes
 * it to every given widget id. Empty data shows only the empty-state view. Otherwise the title and
 * progress child layouts replace what their holders held, the lock icon follows the locked flag,
 * and the category name goes into the analytics properties carried by the click intent to
 * SplashActivity.
 */
package com.qualadex.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.activity.SplashActivity;

import java.util.HashMap;

/**
 * The "resume" home-screen widget: the flashcard category the user last studied, with how many of
 * its questions they answered and its lock when it is not theirs, or the empty state. A tap opens
 * the app at SplashActivity, which records the widget click from its extra.
 */
public class AppWidgetResumeProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetResumeHelper.ResumeData resumeData = AppWidgetResumeHelper.getResumeData(context);
        Debug.v("appWidgetIds: %d, categoryAsset: %s", appWidgetIds.length, resumeData.categoryAsset);

        boolean empty = resumeData.categoryAsset == null;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_resume);
        views.setViewVisibility(R.id.empty_state, empty ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.category, empty ? View.GONE : View.VISIBLE);
        // Stays empty in the empty state, so the click extra is still sent, just without a
        // category name.
        HashMap<String, String> properties = new HashMap<>();
        if (!empty) {
            RemoteViews title = new RemoteViews(context.getPackageName(), R.layout.appwidget_resume_title_one_line);
            title.setTextViewText(R.id.title, resumeData.categoryAsset.getName());
            // The holder is cleared before the add so it holds only this title.
            views.removeAllViews(R.id.title_holder);
            views.addView(R.id.title_holder, title);

            RemoteViews progress = new RemoteViews(context.getPackageName(), R.layout.appwidget_resume_progress_holder);
            // For example, 12 answered of 40 sets the bar's maximum to 40 and its progress to 12,
            // and fills progress_number_x_x with 12 and 40.
            progress.setProgressBar(R.id.progress_bar, resumeData.total, resumeData.answered, false);
            progress.setTextViewText(R.id.progress_text, context.getString(R.string.progress_number_x_x, resumeData.answered, resumeData.total));
            views.removeAllViews(R.id.progress_holder_horizontal);
            views.addView(R.id.progress_holder_horizontal, progress);

            views.setViewVisibility(R.id.lock_icon, resumeData.locked ? View.VISIBLE : View.GONE);
            properties.put(context.getString(R.string.property_category_name), resumeData.categoryAsset.getName());
        }

        Intent intent = new Intent(context, SplashActivity.class).putExtra("bundle_extras_analytics_resume_app_widget_click", properties);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every update and
        // replaces its extras with the latest properties; FLAG_IMMUTABLE stops the intent from
        // being filled in by whoever fires it.
        views.setOnClickPendingIntent(R.id.appwidget_resume,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // One views object serves all ids, so every instance shows the same category.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
