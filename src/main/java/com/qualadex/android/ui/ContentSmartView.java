package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;

/**
 * Shows a piece of content (a question, an answer, a topic's title or body, a dialog's text),
 * given as HTML, in the view it renders into: a TextView that lays out the HTML's text styles and
 * links.
 */
public class ContentSmartView extends FrameLayout {

    private final TextView mTextView;

    public ContentSmartView(@NonNull Context context) {
        this(context, null);
    }

    public ContentSmartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return The view the content is drawn in, for callers that attach listeners to it.
     */
    @NonNull
    public View getRenderedView() {
        return mTextView;
    }

    /**
     * Shows the HTML content of the asset (null for content of no asset).
     */
    public void setContent(@Nullable Asset asset, @Nullable String content) {
        setContent(asset, content, null);
    }

    /**
     * Shows the HTML content of the asset's field (for example "title" or "content").
     */
    public void setContent(@Nullable Asset asset, @Nullable String content, @Nullable String field) {
        Debug.v("asset: %s, field: %s", asset, field);
        mTextView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * @param weight The font weight, 100 to 1000 (400 normal, 700 bold).
     * @param bold   Whether the text is bold where the weight cannot be shown.
     */
    public void setTextFontWeight(int weight, boolean bold) {
        mTextView.setTypeface(Typeface.create(Typeface.DEFAULT, weight, false), bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Dims the content (e.g. 0.5 for a hidden answer) without dimming the view's background.
     */
    public void setTextAlpha(float alpha) {
        mTextView.setAlpha(alpha);
    }
}
