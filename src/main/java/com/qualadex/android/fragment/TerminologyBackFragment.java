/*
 * Builds one face of a terminology card, inflated anew each time the container swaps it in. A
 * boolean argument decides whether the definition and the three status buttons are visible. The
 * term container and the three buttons share one click listener. A tap on a button passes the
 * matching FlashcardStatus value to flip, and a tap on the term goes to the base class's click
 * handling.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * A terminology card in its {@link TerminologyContainerFragment}: the term, and once turned over
 * its definition with the buttons that tag how well the user knew it. Tapping the term turns it
 * over.
 */
public class TerminologyBackFragment extends BaseTerminologyFragment {

    /**
     * Argument key for whether this instance draws the back of the card, read once in
     * onViewCreated.
     */
    private static final String KEY_ANSWER_SHOWN = "key_answer_shown";

    static TerminologyBackFragment newInstance(@Nullable FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset,
            @NonNull NavigationItemAsset navigationItemAsset, boolean answerShown) {
        TerminologyBackFragment fragment = new TerminologyBackFragment();
        Bundle args = createArguments(flashcardAsset, categoryAsset, navigationItemAsset, false, false);
        // The answer-shown flag is added on top of the bundle built by the shared helper, so both
        // sets of arguments travel together.
        args.putBoolean(KEY_ANSWER_SHOWN, answerShown);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terminology_back, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        boolean answerShown = requireArguments().getBoolean(KEY_ANSWER_SHOWN);
        mQuestionContainer = view.findViewById(R.id.question_container);
        mQuestionView = view.findViewById(R.id.question);
        mAnswerView = view.findViewById(R.id.answer);
        // The definition and the button row always appear or hide together, following the same
        // flag.
        mAnswerView.setVisibility(answerShown ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.know_buttons).setVisibility(answerShown ? View.VISIBLE : View.GONE);
        mQuestionContainer.setOnClickListener(this);
        // One listener serves all three buttons and the term container, and onClick tells them
        // apart by view id.
        for (int id : new int[]{R.id.btn_green, R.id.btn_yellow, R.id.btn_red}) {
            view.findViewById(id).setOnClickListener(this);
        }
        setMinimumCardHeight();
        // The view fields are assigned before super.onViewCreated, so that call runs with them
        // already set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Status values are read from the per-context FlashcardStatus instance on each tap, not
        // cached.
        FlashcardStatus status = FlashcardStatus.getInstance(mContext);
        int id = view.getId();
        if (id == R.id.btn_green) {
            flip(status.green);
        } else if (id == R.id.btn_yellow) {
            flip(status.yellow);
        } else if (id == R.id.btn_red) {
            flip(status.red);
        } else {
            // Any other id, which here is the term container, falls through to the base handler.
            super.onClick(view);
        }
    }
}
