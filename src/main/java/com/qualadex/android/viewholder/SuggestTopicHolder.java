package com.qualadex.android.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qualadex.android.R;
import com.qualadex.android.Utils;

/**
 * The "suggest a topic" row of the search results: it opens the product's suggestion page, and
 * is hidden when the product has none.
 */
public class SuggestTopicHolder extends BaseViewHolder {

    public SuggestTopicHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.search_suggest_topic, parent, false), null);
    }

    /**
     * @param asset The suggestion page's URL (a String), or null.
     */
    @Override
    public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
        String url = asset instanceof String ? (String) asset : null;
        View suggestTopic = itemView.findViewById(R.id.suggest_topic);
        suggestTopic.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        suggestTopic.setOnClickListener(view -> Utils.openUrlInCustomTabs(context, url, context.getString(R.string.value_search)));
    }
}
