/*
 * Shows a list of grouping assets in a RecyclerView, with a row layout chosen from each asset's
 * grouping type. getItemViewType maps the type string to a view type, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder hands the asset at that position to the holder. The
 * list stays null, and so shows zero rows, until updateData supplies one.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewholder.BaseViewHolder;
import com.qualadex.android.viewholder.DefaultViewHolder;
import com.qualadex.android.viewholder.InteractiveCaseStudyListItem;
import com.qualadex.android.viewholder.QuizListItem;

import java.util.ArrayList;

public class GroupingAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private static final int VIEW_TYPE_INTERACTIVE_CASE_STUDY = 1;
	private static final int VIEW_TYPE_QUIZ = 2;

	private final Context mContext;
	/**
	 * Null until updateData runs; getItemCount reports zero for null, so the other methods that
	 * read the list are reached only once rows exist.
	 */
	private ArrayList<GroupingAsset> mGroupingAssets = null;

	public GroupingAdapter(Context context, NavigationItemAsset navigationItemAsset) {
		Debug.v();
		mContext = context;
	}

	@Override
	public int getItemCount() {
		return mGroupingAssets == null ? 0 : mGroupingAssets.size();
	}
	@Override
	public int getItemViewType(int position) {
		String groupingType = mGroupingAssets.get(position).getGroupingType();
		// String switch is case-sensitive, so "quiz" would not match "Quiz".
		switch (groupingType) {
			case "Quiz":
				return VIEW_TYPE_QUIZ;
			case "Case Study":
				return VIEW_TYPE_INTERACTIVE_CASE_STUDY;
			default:
				// Any other type gets 0, which onCreateViewHolder turns into an empty placeholder
				// row.
				return 0;
		}
	}
	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
		viewHolder.bindAsset(mContext, mGroupingAssets.get(position));
	}
	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder;
		switch (viewType) {
			case VIEW_TYPE_INTERACTIVE_CASE_STUDY:
				Debug.v("ics");
				viewHolder = new InteractiveCaseStudyListItem(mContext, parent);
				break;
			case VIEW_TYPE_QUIZ:
				Debug.v("quiz");
				viewHolder = new QuizListItem(mContext, parent);
				break;
			default:
				// A bare View with no content, so rows of unknown type take no visible space
				// beyond their default size.
				viewHolder = new DefaultViewHolder(
					new View(mContext))
					{
					};
				break;
		}
		return viewHolder;
	}
	public void updateData(@NonNull ArrayList<GroupingAsset> groupingAssets) {
		Debug.v();
		// Keeps the caller's list itself, so later edits to it reach the adapter only after
		// another notify.
		mGroupingAssets = groupingAssets;
		// Full refresh, since the new list may differ in every position.
		this.notifyDataSetChanged();
	}



}
