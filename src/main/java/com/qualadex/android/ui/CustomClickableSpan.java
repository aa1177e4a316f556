package com.qualadex.android.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qualadex.android.R;

/**
 * A link inside running text: drawn in the app's primary colour without an underline, and handing
 * taps to the given click listener.
 */
public class CustomClickableSpan extends ClickableSpan {

    private final int mLinkColor;
    private final View.OnClickListener mOnClickListener;

    public CustomClickableSpan(@NonNull Context context, @NonNull View.OnClickListener onClickListener) {
        mLinkColor = ContextCompat.getColor(context, R.color.primary);
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        mOnClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mLinkColor);
        ds.setUnderlineText(false);
    }
}
