package com.qualadex.android.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

/**
 * A row of an ordered-response question: the answer and, beside it, the drag handle on the front
 * or the answer's result on the back. The user drags the row to reorder the answers.
 */
public class OrderedResponseAnswerHolder extends RecyclerView.ViewHolder {

    /**
     * The part of the row that is raised while it is dragged.
     */
    View answerHolder;
    ContentSmartView answerView;
    ImageView statusView;

    OrderedResponseAnswerHolder(@NonNull View itemView) {
        super(itemView);
        answerHolder = itemView.findViewById(R.id.answer_holder);
        answerView = itemView.findViewById(R.id.answer_view);
        statusView = itemView.findViewById(R.id.answer_status_view);
    }
}
