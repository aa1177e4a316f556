/*
 * Lists the user's custom quizzes from CustomQuizViewModel. The view model is reloaded on every
 * resume. onDataLoaded replaces the shared mQuizNavItems list and redraws the whole RecyclerView.
 * The inner adapter and holders read rows straight from that list. A tap hands the row's
 * navigation item to FragmentFactory, which opens whatever destination the item carries.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.databinding.ListItemBinding;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewholder.BaseListItemViewHolder;
import com.qualadex.android.viewmodel.CustomQuizViewModel;

import java.util.ArrayList;

/**
 * The user's custom quizzes (destinations "custom_quiz" and "custom_quiz_grouping"), newest first,
 * each with its progress and question count, from CustomQuizViewModel. A quiz opens its questions;
 * without the "Custom Quizzes" feature it leads to the upgrade screen instead (its row is locked).
 */
public class CustomQuizListFragment extends BaseFragment {

    /**
     * The list belongs to the fragment and is read by the adapter and holders. It is final and
     * only its contents are replaced, so the adapter always sees the current rows.
     */
    private final ArrayList<NavigationItemAsset> mQuizNavItems = new ArrayList<>();
    private QuizAdapter mAdapter;
    private CustomQuizViewModel mViewModel;

    public static BaseFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        CustomQuizListFragment fragment = new CustomQuizListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class QuizHolder extends BaseListItemViewHolder {

        QuizHolder(@NonNull ListItemBinding binding) {
            super(binding);
            // Quiz rows get no options menu.
            setOptionsMenuClickListener(false, null);
            // The position is read at tap time. It can be NO_POSITION during layout changes, which
            // onQuizClicked ignores.
            setItemClickListener(v -> onQuizClicked(getBindingAdapterPosition()));
        }

        @Override
        public void bind() {
            // bind uses the holder's current adapter position rather than the position passed to
            // onBindViewHolder.
            NavigationItemAsset quiz = mQuizNavItems.get(getBindingAdapterPosition());
            Bundle extras = quiz.getExtraBundle();
            setTitle(quiz.getName(), null);
            // The status text and count come from extras the view model put on each item. A
            // missing count reads as 0, the Bundle default.
            setDescription(extras.getString(CustomQuizViewModel.EXTRA_QUIZ_STATUS_TEXT), null);
            setCount(extras.getInt(CustomQuizViewModel.EXTRA_QUIZ_FLASHCARD_COUNT), false);
            // A row whose destination is "upgrade" is shown with the lock icon.
            setLockIconVisibility("upgrade".equals(quiz.getNavigationDestination()));
        }
    }

    private class QuizAdapter extends RecyclerView.Adapter<QuizHolder> {

        @NonNull
        @Override
        public QuizHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QuizHolder(ListItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QuizHolder holder, int position) {
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return mQuizNavItems.size();
        }
    }

    private void onQuizClicked(int position) {
        if (position != RecyclerView.NO_POSITION) {
            // There is no lock check here. A locked quiz opens its own destination, the upgrade
            // screen, through FragmentFactory. mContext is cast to Activity for the call.
            FragmentFactory.setFragment((Activity) mContext, mQuizNavItems.get(position));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onDataLoaded(@Nullable CustomQuizViewModel.Data data) {
        // The list is cleared even when data is null, so a null result empties the screen.
        mQuizNavItems.clear();
        if (data != null) {
            mQuizNavItems.addAll(data.getQuizNavItems());
        }
        // Every row is redrawn, with no per-item diff.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new QuizAdapter();
        // Built on this fragment's own ViewModelStore, with the repository supplied through the
        // creation extras.
        mViewModel = new ViewModelProvider(getViewModelStore(), CustomQuizViewModel.Companion.getFactory(),
                CustomQuizViewModel.Companion.creationExtras(new CustomQuizViewModel.RepositoryImpl()))
                .get(CustomQuizViewModel.class);
        mViewModel.getData().observe(this, this::onDataLoaded);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored in mView and returned.
        return (mView = inflater.inflate(R.layout.fragment_recycler_view, container, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Dividers are drawn between rows.
        recyclerView.addItemDecoration(new RecyclerViewListDivider(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(mNavigationItemAsset.getName());
        // Progress changes while quizzes are taken, so the list is read again on every return.
        mViewModel.loadData(mContext, mNavigationItemAsset);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateView(int status) {
    }
}
