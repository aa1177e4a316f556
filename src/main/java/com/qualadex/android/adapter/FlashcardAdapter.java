/*
 * Lays out one flashcard as adapter rows. Position 0 is the question, then come the answer rows
 * that getAnswersItemCount derives from the question type, then a footer. getItemViewType turns
 * the question type string into the view type that onCreateViewHolder inflates. onBindViewHolder
 * resets each row to a neutral state and then hands it to an abstract render hook, so the subclass
 * decides how the front and the back behave. Drag-and-drop, bowtie and matrix grid rows host
 * nested lists whose adapters read the same mFlashcardAsset, flip AnswerAsset selection in place,
 * and then call updateSubmitButtonState.
 */
package com.qualadex.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.DiscussionLoader;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the adapters that show a flashcard as rows: the question (view type 2), its answers in
 * the form of the question type, and a footer (8). The front lets the user answer, the back shows
 * how the answers were scored; subclasses decide that through the render methods, and add their
 * own rows around these. Answer view types: 3 multiple choice (also the scored rows of a matrix
 * grid), 4 ordered response, 9 numeric entry, 10 fractional numeric entry, 11 hotspot, 12 drag and
 * drop, 13 bowtie, 14 matrix grid table. Highlight and cloze/dropdown answers are part of the
 * question.
 */
public abstract class FlashcardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Captures the quoted src of the first img tag in the question HTML. For <img class="a"
     * src='b.png'>, group 1 is b.png. Single and double quotes both match, but an unquoted src
     * does not.
     */
    private static final Pattern IMAGE_SOURCE = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']");

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    /**
     * These are the shared base properties for analytics events. onAttachmentClick copies them
     * before adding its own keys.
     */
    protected final HashMap<String, String> mAnalyticsProperties;
    /**
     * Null until a card is set, and getItemCount reports 0 rows while it is null. The bind paths
     * dereference it without a null check, so it must be set before any row binds.
     */
    protected FlashcardAsset mFlashcardAsset;
    protected CategoryAsset mCategoryAsset;
    /**
     * Whether more than one answer may be chosen (checkboxes rather than radio buttons).
     */
    protected boolean mIsSata;

    protected FlashcardAdapter(@NonNull Context context, @NonNull HashMap<String, String> analyticsProperties) {
        mContext = context;
        // One inflater, taken from the given context, serves every row layout, including those of
        // the nested holders' adapters.
        mLayoutInflater = LayoutInflater.from(context);
        mAnalyticsProperties = analyticsProperties;
    }

    /////////////////////
    // Public methods
    /////////////////////

    /**
     * @return The position of the first answer row.
     */
    public int getAnswersItemOffset() {
        // Fixed at 1 because the question row takes position 0. The +2 in getItemCount counts that
        // row and the footer, so the two values go together.
        return 1;
    }

    /**
     * The question row, the answer rows and the footer.
     */
    @Override
    public int getItemCount() {
        // For example, a multiple choice card with 4 answers has 6 rows: the question, 4 answers
        // and the footer. A Highlight card has only 2 rows, since its answers sit inside the
        // question.
        return (mFlashcardAsset == null) ? 0 : getAnswersItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The question and the footer are checked before the question type, so they win even for
        // types with no answer rows. With 2 rows, position 1 is the footer.
        if (position < getAnswersItemOffset()) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 8;
        }
        // getQuestionType never returns null, so the string switch cannot throw.
        String questionType = getQuestionType();
        switch (questionType) {
            case "Ordered Response":
                return 4;
            case "Numeric Entry":
                return 9;
            case "Fractional Numeric Entry":
                return 10;
            case "Hotspot":
                return 11;
            case "Drag and Drop":
                return 12;
            case "Bowtie":
                return 13;
            // On the back of a card with 3 answers, position 1 is the table (type 14) and
            // positions 2 to 4 are scored rows (type 3). On the front, only the table row exists.
            case "Matrix Grid":
                // The table comes first; the back lists each row's result below it.
                return (position == getAnswersItemOffset()) ? 14 : 3;
            default:
                // Multiple choice, the select-all types and any unrecognised type all fall back to
                // plain answer rows.
                return 3;
        }
    }

    public void updateCategory(@NonNull CategoryAsset categoryAsset) {
        // Every row is rebound, so render hooks that read the category see the new one.
        mCategoryAsset = categoryAsset;
        notifyDataSetChanged();
    }

    public void updateFlashcard(@NonNull FlashcardAsset flashcardAsset) {
        Debug.v("flashcard: %d", flashcardAsset.getId());
        mFlashcardAsset = flashcardAsset;
        // Recomputed before the refresh, so the select-all hint and the status drawables already
        // follow the new question type.
        updateIsSata();
        notifyDataSetChanged();
    }

    /////////////////////
    // Listener entry points
    /////////////////////

    /**
     * Opens an attachment of the question in the app that views its type.
     */
    public static void onAttachmentClick(@NonNull FlashcardAdapter adapter, @NonNull AttachmentAsset attachment, View view) {
        Debug.v("attachment: %d", attachment.getId());
        // A copy, so the attachment keys do not leak into the shared map that later events use.
        HashMap<String, String> properties = new HashMap<>(adapter.mAnalyticsProperties);
        properties.put(adapter.mContext.getString(R.string.property_attachment_id), String.valueOf(attachment.getId()));
        properties.put(adapter.mContext.getString(R.string.property_attachment_title), attachment.getName());
        // The tap is tracked even when the attachment has no URL and nothing opens.
        Analytics.getInstance().trackEvent(R.string.event_tapped_on_attachment, properties);
        if (!TextUtils.isEmpty(attachment.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Passing the content type lets the platform choose an app for that type, not just for
            // the URL.
            intent.setDataAndType(Uri.parse(attachment.getUrl()), attachment.getContentContentType());
            try {
                adapter.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Debug.v("No viewer: %s", e);
            }
        }
    }

    /**
     * Opens the question's exhibits in their tab screen (destination "internal_exhibit"), one tab
     * each.
     */
    public static void handleFlashcardListClick(@NonNull FlashcardAdapter adapter, @NonNull ArrayList<TopicAsset> exhibits, View view) {
        Debug.v("exhibits: %d", exhibits.size());
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        // A fresh navigation item carries only the destination; the exhibits travel as the extra
        // argument to setFragment.
        navigationItemAsset.setNavigationDestination("internal_exhibit");
        FragmentFactory.setFragment(Utils.getActivity(adapter.mContext), navigationItemAsset, exhibits);
    }

    /**
     * A dialog of the card was closed; it returns nothing to the card.
     */
    public static void handleDismiss(@Nullable Object data) {
        Debug.v("data: %s", data);
    }

    /////////////////////
    // Methods for the subclasses
    /////////////////////

    /**
     * @return The number of answer rows the question type shows.
     */
    protected int getAnswersItemCount() {
        // Guards direct calls from subclasses; getItemCount makes the same check before calling.
        if (mFlashcardAsset == null) {
            return 0;
        }
        switch (getQuestionType()) {
            case "Highlight":
            case "Cloze / Dropdown":
            case "Blank Text Completion":
            case "Date Picker":
            case "Flipcard":
                // These types take their input inside the question row, so no answer row follows
                // it.
                return 0;
            case "Numeric Entry":
            case "Fractional Numeric Entry":
            case "Hotspot":
            case "Drag and Drop":
            case "Bowtie":
                // One row holds the whole input or nested list, however many answers the card has.
                return 1;
            case "Matrix Grid":
                // On the front the count is 1, the table alone. On the back it is the table plus
                // one scored row per answer, for example 1 + 3 = 4.
                return hasSelectableAnswers() ? 1 : 1 + mFlashcardAsset.getAnswers().size();
            default:
                // One row per answer.
                return mFlashcardAsset.getAnswers().size();
        }
    }

    /**
     * Tags an answer's status view with its place and result ("row:column:correct:selected"), so
     * the shown result can be read back.
     */
    protected void setAnswerStatusTag(@NonNull ImageView statusView, int row, int column, boolean correct, boolean selected) {
        // Locale.US keeps the digits ASCII whatever the device locale. Row 2, column 0, correct
        // and not selected gives "2:0:true:false".
        statusView.setTag(String.format(Locale.US, "%d:%d:%b:%b", row, column, correct, selected));
    }

    /**
     * Gives the status view the states of an answer (unselected, selected, correct, incorrect), as
     * a checkbox for select-all questions and a radio button otherwise.
     *
     * @param selected 1 to show the answer selected, 0 unselected.
     */
    protected void setupMultipleChoiceStates(@NonNull ImageView statusView, int selected) {
        // A new drawable is built on each call, so each status view gets its own drawable and its
        // own state.
        statusView.setImageDrawable(createStatusDrawable(mIsSata));
        // The correct and incorrect states are set separately through setImageState.
        // resetAnswerStatus clears them before this runs.
        statusView.setSelected(selected != 0);
    }

    /**
     * True while the user may still change the answer. The base uses it to enable the entry
     * fields, show empty bowtie slots, show the highlight legend and decide whether matrix grid
     * scored rows exist.
     */
    abstract boolean hasSelectableAnswers();

    /**
     * answer is null for an empty slot. The base passes showCorrectAnswers as the inverse of
     * hasSelectableAnswers.
     */
    abstract void renderBowtieAnswerRow(@NonNull BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder holder,
            @Nullable AnswerAsset answer, @NonNull View.OnClickListener onClickListener, boolean showCorrectAnswers);

    /**
     * The listener, when invoked, moves the answer to the other column and rebuilds the grid.
     */
    abstract void renderDragAndDropAnswerRow(@NonNull DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder holder,
            @NonNull AnswerAsset answer, @NonNull View.OnClickListener onClickListener);

    /**
     * Runs after both fraction fields are bound and the correct-answer group is hidden.
     */
    abstract void renderFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder holder);

    /**
     * A scored row of a matrix grid; only the back shows them.
     */
    void renderMatrixGridAnswer(@NonNull MultipleChoiceAnswerHolder holder, @NonNull AnswerAsset answer) {
    }

    /**
     * optionIndex is 0-based: it is the table column minus one.
     */
    abstract void renderMatrixGridTableOption(@NonNull MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder holder,
            @NonNull AnswerAsset answer, int optionIndex);

    /**
     * @param position The row's adapter position.
     * @param answersItemOffset The adapter position of the first answer.
     */
    abstract void renderMultipleChoiceAnswers(@NonNull MultipleChoiceAnswerHolder holder, @NonNull AnswerAsset answer,
            int position, int answersItemOffset);

    /**
     * @param correctEntry The correct entry (the first answer's), or null without answers.
     */
    abstract void renderNumericEntryAnswer(@NonNull NumericEntryAnswerHolder holder, @Nullable AnswerNumericEntry correctEntry);

    /**
     * position minus answersItemOffset is the answer's index in getAnswers, the same mapping
     * onBindViewHolder uses for the answer text.
     */
    abstract void renderOrderedResponseAnswers(@NonNull ImageView statusView, int position, int answersItemOffset);

    /**
     * Shows what every question has around its text: the associations, the exhibits button, the
     * select-all hint and the highlight legend. Subclasses set the text itself.
     */
    void renderQuestion(@NonNull QuestionHolder holder) {
        // The associations are shown for this card, keyed as "question" with the card's id.
        holder.associationsHolder.setAssociations(mFlashcardAsset.getAssetAssociables(), "question", mFlashcardAsset.getId(), null);
        ArrayList<TopicAsset> exhibits = mFlashcardAsset.getExhibitTopics();
        boolean hasExhibits = exhibits != null && !exhibits.isEmpty();
        holder.exhibitButton.setVisibility(hasExhibits ? View.VISIBLE : View.GONE);
        // The listener is cleared when there are no exhibits, so a recycled question row cannot
        // open another card's exhibits.
        holder.exhibitButton.setOnClickListener(hasExhibits ? new FlashcardListClickListener(this, exhibits) : null);
        // The base never shows the attachments section.
        holder.attachmentsHolder.setVisibility(View.GONE);
        holder.selectAllThatApply.setVisibility(mIsSata ? View.VISIBLE : View.GONE);
        // The legend appears only on a Highlight question that is still being answered.
        boolean highlight = "Highlight".equals(getQuestionType()) && hasSelectableAnswers();
        holder.highlightAnswerLegend.setVisibility(highlight ? View.VISIBLE : View.GONE);
        // Tapping the legend hides it, but the next bind of the question row sets its visibility
        // again.
        holder.highlightAnswerLegend.setOnClickListener(new HighlightAnswerClickListener(holder.highlightAnswerLegend));
    }

    /**
     * @param displayedWidth The width the hotspot image is shown at, in pixels.
     */
    abstract void setupHotspotImageView(@NonNull HotSpotHolder holder, @NonNull HotspotAsset hotspot, int displayedWidth);

    /**
     * Fills the rows of a bowtie column from the column's answers.
     *
     * @param columnData The rows to fill; null entries are empty rows.
     * @param numColumns The number of answers the column takes.
     */
    abstract void updateBowtieColumnData(@NonNull ArrayList<AnswerAsset> columnData, @NonNull ArrayList<AnswerAsset> answers, int numColumns);

    /**
     * Called when the user's answer changed.
     */
    void updateSubmitButtonState() {
    }

    /////////////////////
    // OnBindViewHolder/OnCreateViewHolder
    /////////////////////

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A subclass may set the flashcard without updateFlashcard.
        updateIsSata();
        // Dispatches on the same view type that onCreateViewHolder used, so each cast matches the
        // holder created for that position.
        switch (getItemViewType(position)) {
            case 2:
                renderQuestion((QuestionHolder) holder);
                break;
            case 3:
                bindMultipleChoiceAnswer((MultipleChoiceAnswerHolder) holder, position);
                break;
            case 4: {
                OrderedResponseAnswerHolder orderedHolder = (OrderedResponseAnswerHolder) holder;
                // Ordered response rows map one-to-one onto answers: with offset 1, position 3 is
                // answer 2.
                AnswerAsset answer = mFlashcardAsset.getAnswers().get(position - getAnswersItemOffset());
                orderedHolder.answerView.setContent(answer, answer.getRawContent());
                renderOrderedResponseAnswers(orderedHolder.statusView, position, getAnswersItemOffset());
                break;
            }
            case 8:
                ((FlashcardFooterHolder) holder).bind(null);
                break;
            case 9:
                bindNumericEntryAnswer((NumericEntryAnswerHolder) holder);
                break;
            case 10:
                bindFractionNumericEntryAnswer((FractionNumericEntryAnswerHolder) holder);
                break;
            case 11:
                bindHotspot((HotSpotHolder) holder);
                break;
            case 12:
                ((DragAndDropAnswerHolder) holder).bind(this);
                break;
            case 13:
                ((BowtieAnswerHolder) holder).bind(this);
                break;
            case 14:
                ((MatrixGridAnswerTableHolder) holder).bind(this);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 3 and any unknown type get the multiple choice row.
        switch (viewType) {
            case 2:
                return new QuestionHolder(inflate(R.layout.flashcard_question, parent));
            case 4:
                // Ordered response reuses the multiple choice row layout but with its own holder.
                return new OrderedResponseAnswerHolder(inflate(R.layout.flashcard_multiple_choice_answer_row, parent));
            case 8:
                return new FlashcardFooterHolder(inflate(R.layout.flashcard_footer, parent));
            case 9:
                return new NumericEntryAnswerHolder(inflate(R.layout.flashcard_numeric_entry, parent));
            case 10:
                return new FractionNumericEntryAnswerHolder(inflate(R.layout.flashcard_fraction_entry, parent));
            case 11:
                return new HotSpotHolder(inflate(R.layout.flashcard_hotspot_answer, parent));
            case 12:
                return new DragAndDropAnswerHolder(inflate(R.layout.flashcard_drag_and_drop_answer, parent));
            case 13:
                return new BowtieAnswerHolder(inflate(R.layout.flashcard_bowtie_answer, parent));
            case 14:
                return new MatrixGridAnswerTableHolder(inflate(R.layout.flashcard_matrix_grid_table, parent));
            default:
                return new MultipleChoiceAnswerHolder(inflate(R.layout.flashcard_multiple_choice_answer_row, parent));
        }
    }

    private View inflate(int layoutResId, @NonNull ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    private void bindMultipleChoiceAnswer(@NonNull MultipleChoiceAnswerHolder holder, int position) {
        boolean matrixGrid = "Matrix Grid".equals(getQuestionType());
        // The matrix grid's scored rows follow its table row.
        int index = position - getAnswersItemOffset() - (matrixGrid ? 1 : 0);
        // On the back of a 3-answer matrix grid, position 2 gives index 2 - 1 - 1 = 0, the first
        // answer.
        AnswerAsset answer = mFlashcardAsset.getAnswers().get(index);
        // Cleared so a recycled row is not collected for statistics until a subclass sets it
        // again.
        holder.statsAnswerAsset = null;
        holder.answerView.setContent(answer, answer.getRawContent());
        // The rationale and its expand overlay start hidden and the hide icon starts visible; the
        // render hooks may change that.
        holder.answerRationaleHolder.setVisibility(View.GONE);
        holder.answerRationaleViewOverlay.setVisibility(View.GONE);
        holder.answerHideView.setVisibility(View.VISIBLE);
        resetAnswerStatus(holder);
        setupMultipleChoiceStates(holder.answerStatusView, answer.isSelected() ? 1 : 0);
        if (matrixGrid) {
            renderMatrixGridAnswer(holder, answer);
        } else {
            renderMultipleChoiceAnswers(holder, answer, position, getAnswersItemOffset());
        }
    }

    private void bindNumericEntryAnswer(@NonNull NumericEntryAnswerHolder holder) {
        // Null when the card has no answers; both unit labels then show empty.
        AnswerNumericEntry correctEntry = getCorrectNumericEntry();
        holder.correctAnswerHolder.setVisibility(View.GONE);
        holder.userAnswerUnit.setText((correctEntry != null) ? correctEntry.getUnit() : null);
        holder.correctAnswerUnit.setText((correctEntry != null) ? correctEntry.getUnit() : null);
        FlashcardState state = mFlashcardAsset.getFlashcardState();
        // Without a state, the field starts from an empty entry and typing is not stored.
        AnswerNumericEntry userEntry = (state != null) ? state.getRawAnswerDataAsNumericEntry() : new AnswerNumericEntry();
        // Each change stores a new entry that holds only the numeric text.
        bindEntryField(holder.userAnswer, userEntry.getNumeric(), text -> {
            AnswerNumericEntry entry = new AnswerNumericEntry();
            entry.setNumeric(text);
            storeUserEntry(entry);
        });
        renderNumericEntryAnswer(holder, correctEntry);
    }

    private void bindFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder holder) {
        holder.correctAnswerHolder.setVisibility(View.GONE);
        FlashcardState state = mFlashcardAsset.getFlashcardState();
        AnswerNumericEntry userEntry = (state != null) ? state.getRawAnswerDataAsNumericEntry() : new AnswerNumericEntry();
        // A change in either field rereads both fields, so the stored fraction always has the
        // current numerator and denominator.
        bindEntryField(holder.userAnswerNumerator, userEntry.getNumerator(), text -> storeFraction(holder));
        bindEntryField(holder.userAnswerDenominator, userEntry.getDenominator(), text -> storeFraction(holder));
        renderFractionNumericEntryAnswer(holder);
    }

    private void storeFraction(@NonNull FractionNumericEntryAnswerHolder holder) {
        AnswerNumericEntry entry = new AnswerNumericEntry();
        entry.setNumerator(holder.userAnswerNumerator.getText().toString());
        entry.setDenominator(holder.userAnswerDenominator.getText().toString());
        storeUserEntry(entry);
    }

    private interface EntryChangedListener {
        void onEntryChanged(@NonNull String text);
    }

    /**
     * Shows the stored entry; on the front, the user's typing is stored as it changes.
     */
    private void bindEntryField(@NonNull EditText field, @NonNull String text, @NonNull EntryChangedListener listener) {
        // The previous watcher is kept under this tag key. Removing it first stops a recycled
        // field from writing into another card's state and stops watchers from piling up.
        Object oldWatcher = field.getTag(R.id.user_answer);
        if (oldWatcher instanceof TextWatcher) {
            field.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set before the new watcher is added, so binding is not stored as user input.
        field.setText(text);
        field.setEnabled(hasSelectableAnswers());
        // On the back the field is disabled and gets no watcher.
        if (hasSelectableAnswers()) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    listener.onEntryChanged(s.toString());
                }
            };
            field.addTextChangedListener(watcher);
            field.setTag(R.id.user_answer, watcher);
        }
    }

    private void storeUserEntry(@NonNull AnswerNumericEntry entry) {
        Debug.v("entry: %s", entry);
        // Without a flashcard state nothing is stored, but the submit button is still updated.
        if (mFlashcardAsset.getFlashcardState() != null) {
            mFlashcardAsset.getFlashcardState().setRawAnswerData(entry.toString());
        }
        updateSubmitButtonState();
    }

    @Nullable
    private AnswerNumericEntry getCorrectNumericEntry() {
        ArrayList<AnswerAsset> answers = mFlashcardAsset.getAnswers();
        // Only the first answer carries the correct entry.
        return answers.isEmpty() ? null : answers.get(0).getAnswerAsNumericEntry();
    }

    /**
     * Shows the question's image (the first image of its text) and places the targets once the
     * image has its displayed width.
     */
    private void bindHotspot(@NonNull HotSpotHolder holder) {
        HotspotAsset hotspot = mFlashcardAsset.getHotspot();
        // Both targets start hidden and get their icons again, undoing what an earlier bind of
        // this recycled row may have changed.
        holder.hotspotTarget.setVisibility(View.INVISIBLE);
        holder.hotspotTargetCorrect.setVisibility(View.INVISIBLE);
        // The tag lets the target be found with findViewWithTag.
        holder.hotspotTarget.setTag("hotspot_target");
        holder.hotspotTarget.setImageResource(R.drawable.ic_target);
        holder.hotspotTargetCorrect.setImageResource(R.drawable.ic_target_correct);
        // Without hotspot data, no image is loaded and no targets are placed.
        if (hotspot == null) {
            return;
        }
        // The width is read when the runnable runs, not when it is created, so posting it lets
        // layout finish first.
        Runnable setup = () -> setupHotspotImageView(holder, hotspot, holder.hotspotImage.getWidth());
        // A null question is matched as empty text, so it takes the no-image branch.
        Matcher matcher = IMAGE_SOURCE.matcher(mFlashcardAsset.getQuestion() == null ? "" : mFlashcardAsset.getQuestion());
        if (matcher.find()) {
            Picasso.get().load(matcher.group(1)).into(holder.hotspotImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Posted so the targets are placed after the loaded image has been laid out.
                    holder.hotspotImage.post(setup);
                }

                @Override
                public void onError(Exception e) {
                    Debug.v("Hotspot image failed: %s", e);
                    // Targets are still placed when the load fails, at whatever width the view
                    // has.
                    holder.hotspotImage.post(setup);
                }
            });
        } else {
            // When the question has no image, setup still runs after layout.
            holder.hotspotImage.post(setup);
        }
    }

    private void resetAnswerStatus(@NonNull AnswerStatusHolder holder) {
        holder.answerStatusHolder.setVisibility(View.VISIBLE);
        holder.answerStatusView.setVisibility(View.VISIBLE);
        // Clears any correct or incorrect state that a render hook set on a recycled row.
        holder.answerStatusView.setImageState(null, false);
        // Statistics start hidden and fully transparent; a subclass decides whether to show them.
        holder.answerCompareStatHolder.setVisibility(View.GONE);
        holder.answerCompareStatView.setAlpha(0f);
        ViewGroup.LayoutParams params = holder.answerCompareStatHolder.getLayoutParams();
        if (params != null) {
            // Undoes any width a subclass set on this recycled row.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void updateIsSata() {
        String questionType = getQuestionType();
        // Only these two types get checkboxes and the select-all hint.
        mIsSata = "SATA".equals(questionType) || "Single Correct SATA".equals(questionType);
    }

    @NonNull
    private String getQuestionType() {
        String questionType = (mFlashcardAsset != null) ? mFlashcardAsset.getQuestionType() : null;
        // Returning "" instead of null keeps the string switches from throwing.
        return (questionType != null) ? questionType : "";
    }

    /**
     * The states of an answer's status icon, for ImageView.setImageState and setSelected.
     */
    @NonNull
    private StateListDrawable createStatusDrawable(boolean checkbox) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so correct and incorrect
        // come before selected. A selected, correct answer therefore shows the correct icon.
        drawable.addState(new int[] { R.attr.state_correct }, ContextCompat.getDrawable(mContext, R.drawable.icon_radio_correct));
        drawable.addState(new int[] { R.attr.state_incorrect }, ContextCompat.getDrawable(mContext, R.drawable.icon_radio_incorrect));
        drawable.addState(new int[] { android.R.attr.state_selected }, ContextCompat.getDrawable(mContext, R.drawable.ic_check_circle));
        // The empty state set, added last, is the fallback for an unselected answer. It differs
        // only in shape: a checkbox outline or a radio outline.
        drawable.addState(new int[0], ContextCompat.getDrawable(mContext,
                checkbox ? R.drawable.bg_checkbox_unselected : R.drawable.bg_radio_unselected));
        return drawable;
    }

    /////////////////////
    // Holder classes
    /////////////////////

    public static class QuestionHolder extends RecyclerView.ViewHolder {
        ContentSmartView question;
        View questionContainer;
        AssetAssociationFlexboxLayout associationsHolder;
        View attachmentsHolder;
        Button exhibitButton;
        TextView highlightAnswerLegend;
        TextView selectAllThatApply;

        QuestionHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            questionContainer = itemView.findViewById(R.id.question_container);
            associationsHolder = itemView.findViewById(R.id.associations_holder);
            attachmentsHolder = itemView.findViewById(R.id.attachments_holder);
            exhibitButton = itemView.findViewById(R.id.btn_exhibit);
            highlightAnswerLegend = itemView.findViewById(R.id.highlight_answer_legend);
            selectAllThatApply = itemView.findViewById(R.id.select_all_that_apply);
        }
    }

    /**
     * The highlight legend above a highlight question: tapping it puts it away.
     */
    public static final class HighlightAnswerHolder {

        private HighlightAnswerHolder() {
        }

        /**
         * Only the legend view is hidden; nothing is stored, so the next bind decides its
         * visibility again.
         */
        public static void handleAnswerClick(@NonNull View targetView, View view) {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * A row that shows an answer's result: its status icon and, once the card's statistics are
     * loaded, the share of users who chose it.
     */
    public abstract static class AnswerStatusHolder extends RecyclerView.ViewHolder {
        View answerStatusHolder;
        ImageView answerStatusView;
        View answerCompareStatHolder;
        TextView answerCompareStatView;
        /**
         * The answer whose statistics the row shows, or null.
         */
        AnswerAsset statsAnswerAsset;

        AnswerStatusHolder(@NonNull View itemView) {
            super(itemView);
            answerStatusView = itemView.findViewById(R.id.answer_status_view);
            // The status holder and the status view are the same view, so hiding the holder hides
            // the icon. The statistics holder aliases the statistics view in the same way.
            answerStatusHolder = answerStatusView;
            answerCompareStatView = itemView.findViewById(R.id.answer_stat);
            answerCompareStatHolder = answerCompareStatView;
        }
    }

    public static class MultipleChoiceAnswerHolder extends AnswerStatusHolder {
        ContentSmartView answerView;
        ImageView answerHideView;
        View answerRationaleHolder;
        ContentSmartView answerRationaleView;
        View answerRationaleViewOverlay;

        MultipleChoiceAnswerHolder(@NonNull View itemView) {
            super(itemView);
            answerView = itemView.findViewById(R.id.answer_view);
            answerHideView = itemView.findViewById(R.id.strikethrough_icon);
            answerRationaleView = itemView.findViewById(R.id.answer_rationale);
            // The rationale holder is the rationale view itself.
            answerRationaleHolder = answerRationaleView;
            answerRationaleViewOverlay = itemView.findViewById(R.id.answer_rationale_expand);
        }
    }

    public static class NumericEntryAnswerHolder extends RecyclerView.ViewHolder {
        TextView userAnswerLabel;
        ImageView userAnswerStatus;
        EditText userAnswer;
        TextView userAnswerUnit;
        View correctAnswerHolder;
        TextView correctAnswerLabel;
        ImageView correctAnswerStatus;
        TextView correctAnswer;
        TextView correctAnswerUnit;

        NumericEntryAnswerHolder(@NonNull View itemView) {
            super(itemView);
            // Both groups reuse the same child ids, so each lookup is scoped to its own group
            // view.
            View userGroup = itemView.findViewById(R.id.user_answer);
            userAnswerLabel = userGroup.findViewById(R.id.answer_label);
            userAnswerStatus = userGroup.findViewById(R.id.icon_status);
            userAnswer = userGroup.findViewById(R.id.numeric);
            userAnswerUnit = userGroup.findViewById(R.id.unit);
            correctAnswerHolder = itemView.findViewById(R.id.correct_answer);
            correctAnswerLabel = correctAnswerHolder.findViewById(R.id.answer_label);
            correctAnswerStatus = correctAnswerHolder.findViewById(R.id.icon_status);
            correctAnswer = correctAnswerHolder.findViewById(R.id.numeric);
            correctAnswerUnit = correctAnswerHolder.findViewById(R.id.unit);
            // The correct answer is display only.
            correctAnswer.setEnabled(false);
        }
    }

    public static class FractionNumericEntryAnswerHolder extends RecyclerView.ViewHolder {
        TextView userAnswerLabel;
        ImageView userAnswerStatus;
        EditText userAnswerNumerator;
        EditText userAnswerDenominator;
        View correctAnswerHolder;
        TextView correctAnswerLabel;
        ImageView correctAnswerStatus;
        TextView correctAnswerNumerator;
        TextView correctAnswerDenominator;

        FractionNumericEntryAnswerHolder(@NonNull View itemView) {
            super(itemView);
            View userGroup = itemView.findViewById(R.id.user_answer);
            userAnswerLabel = userGroup.findViewById(R.id.answer_label);
            userAnswerStatus = userGroup.findViewById(R.id.icon_status);
            userAnswerNumerator = userGroup.findViewById(R.id.numerator);
            userAnswerDenominator = userGroup.findViewById(R.id.denominator);
            correctAnswerHolder = itemView.findViewById(R.id.correct_answer);
            correctAnswerLabel = correctAnswerHolder.findViewById(R.id.answer_label);
            correctAnswerStatus = correctAnswerHolder.findViewById(R.id.icon_status);
            correctAnswerNumerator = correctAnswerHolder.findViewById(R.id.numerator);
            correctAnswerDenominator = correctAnswerHolder.findViewById(R.id.denominator);
            // Both parts of the correct fraction are display only.
            correctAnswerNumerator.setEnabled(false);
            correctAnswerDenominator.setEnabled(false);
        }
    }

    public static class HotSpotHolder extends RecyclerView.ViewHolder {
        ImageView hotspotImage;
        ImageView hotspotTarget;
        ImageView hotspotTargetCorrect;

        HotSpotHolder(@NonNull View itemView) {
            super(itemView);
            hotspotImage = itemView.findViewById(R.id.hotspot_image);
            hotspotTarget = itemView.findViewById(R.id.hotspot_target);
            hotspotTargetCorrect = itemView.findViewById(R.id.hotspot_target_correct);
        }
    }

    /**
     * Shows "view all comments" after the visible comments, while some are hidden.
     */
    public static class FlashcardFooterHolder extends RecyclerView.ViewHolder {
        private final Button viewAllComments;

        FlashcardFooterHolder(@NonNull View itemView) {
            super(itemView);
            viewAllComments = itemView.findViewById(R.id.view_all_comments);
        }

        void bind(@Nullable DiscussionLoader.DiscussionData data) {
            int totalComments = (data != null) ? data.discussionAssets.size() : 0;
            // Hidden when there is no data, while collapsed, or once every comment is visible. For
            // example, 10 comments with 10 visible hides it.
            if (data == null || !data.isExpanded || data.numVisibleComments >= totalComments) {
                viewAllComments.setVisibility(View.GONE);
                // The listener is cleared so a recycled footer cannot act on stale data.
                viewAllComments.setOnClickListener(null);
                return;
            }
            viewAllComments.setText(itemView.getContext().getString(R.string.view_all_x_comments, totalComments));
            viewAllComments.setVisibility(View.VISIBLE);
            // The footer's position is captured at bind time and used later as the insertion point
            // for the hidden comments.
            viewAllComments.setOnClickListener(new FooterClickListener(this, getBindingAdapterPosition(), data));
        }

        /**
         * Shows the hidden comments: they are inserted where the footer was, and the footer, now
         * after them, hides itself.
         */
        public static void handleClick(@NonNull FlashcardFooterHolder holder, int position,
                @NonNull DiscussionLoader.DiscussionData data, View view) {
            // For example, 10 comments with 3 visible inserts 7 rows at the footer's position.
            // That moves the footer to position + 7, where the change makes it rebind and hide,
            // since all 10 are now visible.
            int addedComments = data.discussionAssets.size() - data.numVisibleComments;
            // Updated before the notifications, so the rows bound because of them read the new
            // count.
            data.numVisibleComments = data.discussionAssets.size();
            // Null if the holder is no longer bound, in which case the notifications are skipped.
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = holder.getBindingAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeInserted(position, addedComments);
                adapter.notifyItemChanged(position + addedComments);
            }
            // Only a FlashcardAdapter carries the analytics properties this event is tracked with.
            if (adapter instanceof FlashcardAdapter) {
                Analytics.getInstance().trackEvent(R.string.event_viewed_all_comments, ((FlashcardAdapter) adapter).mAnalyticsProperties);
            }
        }
    }

    /**
     * A drag-and-drop question: the answers are tiles in two columns, those left out and those
     * chosen; tapping a tile moves it to the other column.
     */
    public static class DragAndDropAnswerHolder extends RecyclerView.ViewHolder {
        private final RecyclerView gridRecyclerView;

        DragAndDropAnswerHolder(@NonNull View itemView) {
            super(itemView);
            gridRecyclerView = itemView.findViewById(R.id.grid_recycler_view);
            // Two spans make each pair of cells one row: unchosen on the left, chosen on the
            // right.
            gridRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            // The grid sizes to its content inside the card list instead of scrolling on its own.
            gridRecyclerView.setNestedScrollingEnabled(false);
        }

        void bind(@NonNull FlashcardAdapter flashcardAdapter) {
            gridRecyclerView.setAdapter(new GridAdapter(flashcardAdapter));
        }

        @NonNull
        ArrayList<AnswerStatusHolder> getAllAnswerStatusHolders() {
            // Only laid-out cells are checked, and only those with a statistics answer set.
            return collectStatusHolders(gridRecyclerView);
        }

        static class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private final FlashcardAdapter mFlashcardAdapter;
            /**
             * The cells row by row: the two column headers (String), then answers (null for an
             * empty cell), unchosen on the left and chosen on the right.
             */
            private final ArrayList<Object> mCells = new ArrayList<>();

            GridAdapter(@NonNull FlashcardAdapter flashcardAdapter) {
                mFlashcardAdapter = flashcardAdapter;
                updateCells();
            }

            private void updateCells() {
                mCells.clear();
                // Missing headers become empty strings, so the first two cells are always headers.
                ArrayList<String> headers = mFlashcardAdapter.mFlashcardAsset.getColumnHeaders();
                for (int i = 0; i < 2; i++) {
                    mCells.add((headers != null && headers.size() > i) ? headers.get(i) : "");
                }
                ArrayList<AnswerAsset> left = new ArrayList<>();
                ArrayList<AnswerAsset> right = new ArrayList<>();
                // Selection decides the column, and answer order is kept within each column.
                for (AnswerAsset answer : mFlashcardAdapter.mFlashcardAsset.getAnswers()) {
                    (answer.isSelected() ? right : left).add(answer);
                }
                // The shorter column is padded with null cells. For example, 3 unchosen and 1
                // chosen give 2 header cells plus 3 rows (L0 R0, L1 null, L2 null), for 8 cells in
                // all.
                for (int row = 0; row < Math.max(left.size(), right.size()); row++) {
                    mCells.add((row < left.size()) ? left.get(row) : null);
                    mCells.add((row < right.size()) ? right.get(row) : null);
                }
            }

            @Override
            public int getItemCount() {
                return mCells.size();
            }

            @Override
            public int getItemViewType(int position) {
                Object cell = mCells.get(position);
                // 0 is a header, 1 an answer and 2 an empty cell.
                return (cell instanceof String) ? 0 : (cell == null) ? 2 : 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                switch (viewType) {
                    case 0:
                        return new HeaderHolder(inflater.inflate(R.layout.flashcard_drag_and_drop_column_header, parent, false));
                    case 1:
                        return new AnswerRowHolder(inflater.inflate(R.layout.flashcard_drag_and_drop_answer_row, parent, false));
                    default:
                        // Empty cells reuse HeaderHolder around the empty-row layout and are never
                        // filled in onBindViewHolder.
                        return new HeaderHolder(inflater.inflate(R.layout.flashcard_drag_and_drop_empty_row, parent, false));
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object cell = mCells.get(position);
                // A header cell is filled only when its layout has a column_header view.
                if (cell instanceof String && ((HeaderHolder) holder).header != null) {
                    ((HeaderHolder) holder).header.setText((String) cell);
                } else if (cell instanceof AnswerAsset) {
                    AnswerRowHolder row = (AnswerRowHolder) holder;
                    AnswerAsset answer = (AnswerAsset) cell;
                    row.answer = answer;
                    row.statsAnswerAsset = null;
                    // The answer HTML is rendered as styled text; null content becomes empty.
                    row.answerView.setText(Html.fromHtml(answer.getRawContent() == null ? "" : answer.getRawContent(), Html.FROM_HTML_MODE_LEGACY));
                    mFlashcardAdapter.resetAnswerStatus(row);
                    mFlashcardAdapter.setupMultipleChoiceStates(row.answerStatusView, answer.isSelected() ? 1 : 0);
                    mFlashcardAdapter.renderDragAndDropAnswerRow(row, answer, new AnswerRowClickListener(row));
                }
            }

            static class HeaderHolder extends RecyclerView.ViewHolder {
                final TextView header;

                HeaderHolder(@NonNull View itemView) {
                    super(itemView);
                    header = itemView.findViewById(R.id.column_header);
                }
            }

            static class AnswerRowHolder extends AnswerStatusHolder {
                TextView answerView;
                AnswerAsset answer;

                AnswerRowHolder(@NonNull View itemView) {
                    super(itemView);
                    answerView = itemView.findViewById(R.id.answer_view);
                }

                /**
                 * Moves the tapped answer to the other column.
                 */
                public static void handleClick(@NonNull AnswerRowHolder row, View view) {
                    // Ignores empty cells and holders that are no longer bound to a grid adapter.
                    if (row.answer == null || !(row.getBindingAdapter() instanceof GridAdapter)) {
                        return;
                    }
                    GridAdapter gridAdapter = (GridAdapter) row.getBindingAdapter();
                    // The flag is flipped in place and then the whole grid is rebuilt, since the
                    // answer changes both column and row.
                    row.answer.setSelected(!row.answer.isSelected());
                    gridAdapter.updateCells();
                    gridAdapter.notifyDataSetChanged();
                    // Lets the outer adapter react to the changed answer.
                    gridAdapter.mFlashcardAdapter.updateSubmitButtonState();
                }
            }
        }
    }

    /**
     * A bowtie question: three columns (actions to take, the condition, parameters to monitor),
     * each with its slots to fill from the column's answers; tapping an answer puts it into a free
     * slot or takes it out again.
     */
    public static class BowtieAnswerHolder extends RecyclerView.ViewHolder {
        private final RecyclerView bowtieRecyclerView;

        BowtieAnswerHolder(@NonNull View itemView) {
            super(itemView);
            bowtieRecyclerView = itemView.findViewById(R.id.bowtie_recycler_view);
            // The columns sit side by side and scroll horizontally.
            bowtieRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            bowtieRecyclerView.setNestedScrollingEnabled(false);
            // The layout's tabs and its correct-answer and your-answer sections are not used by
            // this holder.
            itemView.findViewById(R.id.tabs_holder).setVisibility(View.GONE);
            itemView.findViewById(R.id.correct_answer).setVisibility(View.GONE);
            itemView.findViewById(R.id.your_answer).setVisibility(View.GONE);
        }

        void bind(@NonNull FlashcardAdapter flashcardAdapter) {
            bowtieRecyclerView.setAdapter(new BowtieAdapter(flashcardAdapter));
        }

        @NonNull
        ArrayList<AnswerStatusHolder> getAllAnswerStatusHolders() {
            ArrayList<AnswerStatusHolder> holders = new ArrayList<>();
            // Walks only the laid-out columns and collects their rows that show statistics.
            for (int i = 0; i < bowtieRecyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = bowtieRecyclerView.getChildViewHolder(bowtieRecyclerView.getChildAt(i));
                if (holder instanceof BowtieAdapter.ColumnHolder) {
                    holders.addAll(collectStatusHolders(((BowtieAdapter.ColumnHolder) holder).columnRecyclerView));
                }
            }
            return holders;
        }

        static class BowtieAdapter extends RecyclerView.Adapter<BowtieAdapter.ColumnHolder> {
            private final FlashcardAdapter mFlashcardAdapter;
            /**
             * The answers of each column, keyed (and ordered) by their drop-down identifier.
             */
            private final ArrayList<ArrayList<AnswerAsset>> mColumns = new ArrayList<>();

            BowtieAdapter(@NonNull FlashcardAdapter flashcardAdapter) {
                mFlashcardAdapter = flashcardAdapter;
                // The TreeMap keeps columns in sorted identifier order, which fixes each column's
                // number as position + 1. A null identifier is grouped under "" and so sorts
                // first.
                TreeMap<String, ArrayList<AnswerAsset>> columns = new TreeMap<>();
                for (AnswerAsset answer : flashcardAdapter.mFlashcardAsset.getAnswers()) {
                    String identifier = (answer.getDropDownIdentifier() != null) ? answer.getDropDownIdentifier() : "";
                    columns.computeIfAbsent(identifier, key -> new ArrayList<>()).add(answer);
                }
                for (ArrayList<AnswerAsset> column : columns.values()) {
                    // Within a column, answers follow sortOrder; equal values keep their order,
                    // since List.sort is stable.
                    column.sort((a, b) -> Integer.compare(a.getSortOrder(), b.getSortOrder()));
                    mColumns.add(column);
                }
            }

            @Override
            public int getItemCount() {
                return mColumns.size();
            }

            @NonNull
            @Override
            public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ColumnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flashcard_bowtie_column, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
                // A new column adapter on each bind reads the current selections.
                holder.columnRecyclerView.setAdapter(new ColumnHolder.ColumnAdapter(mFlashcardAdapter, mColumns.get(position), position + 1));
            }

            static class ColumnHolder extends RecyclerView.ViewHolder {
                final RecyclerView columnRecyclerView;

                ColumnHolder(@NonNull View itemView) {
                    super(itemView);
                    columnRecyclerView = itemView.findViewById(R.id.bowtie_column);
                    columnRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                    columnRecyclerView.setNestedScrollingEnabled(false);
                }

                /**
                 * One column: its header, then its rows as updateBowtieColumnData lays them out.
                 */
                static class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
                    private final FlashcardAdapter mFlashcardAdapter;
                    private final ArrayList<AnswerAsset> mAnswers;
                    private final ArrayList<AnswerAsset> mColumnData = new ArrayList<>();
                    /**
                     * 1 actions to take, 2 the condition, 3 parameters to monitor.
                     */
                    private final int mColumnNumber;

                    ColumnAdapter(@NonNull FlashcardAdapter flashcardAdapter, @NonNull ArrayList<AnswerAsset> answers, int columnNumber) {
                        mFlashcardAdapter = flashcardAdapter;
                        mAnswers = answers;
                        mColumnNumber = columnNumber;
                        updateColumnData();
                    }

                    /**
                     * Columns 1 and 3 take two answers, column 2 one.
                     */
                    private int getNumAnswers() {
                        // Column 1 gives 1 % 2 + 1 = 2, column 2 gives 1 and column 3 gives 2. Any
                        // further column follows the same pattern: odd takes two, even takes one.
                        return mColumnNumber % 2 + 1;
                    }

                    private void updateColumnData() {
                        // The hook fills mColumnData in place; the adapter then shows it below the
                        // header.
                        mFlashcardAdapter.updateBowtieColumnData(mColumnData, mAnswers, getNumAnswers());
                    }

                    @Override
                    public int getItemCount() {
                        // The +1 is for the header at position 0.
                        return mColumnData.size() + 1;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return (position == 0) ? 0 : 1;
                    }

                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        if (viewType == 0) {
                            return new DragAndDropAnswerHolder.GridAdapter.HeaderHolder(
                                    inflater.inflate(R.layout.flashcard_bowtie_column_header, parent, false));
                        }
                        return new AnswerRowHolder(inflater.inflate(R.layout.flashcard_bowtie_answer_row, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        Context context = holder.itemView.getContext();
                        if (position == 0) {
                            // The header text follows the column number; column 3 and any later
                            // column share the last label.
                            int headerResId = (mColumnNumber == 1) ? R.string.action_to_take
                                    : (mColumnNumber == 2) ? R.string.potential_conditions : R.string.parameters_to_monitor;
                            ((DragAndDropAnswerHolder.GridAdapter.HeaderHolder) holder).header.setText(headerResId);
                            return;
                        }
                        // Position 0 is the header, so row r shows mColumnData entry r - 1.
                        int index = position - 1;
                        AnswerRowHolder row = (AnswerRowHolder) holder;
                        AnswerAsset answer = mColumnData.get(index);
                        row.answer = answer;
                        row.statsAnswerAsset = null;
                        // The reset runs first, because an empty slot below hides the status icon
                        // again.
                        mFlashcardAdapter.resetAnswerStatus(row);
                        if (answer != null) {
                            row.answerView.setText(Html.fromHtml(answer.getRawContent() == null ? "" : answer.getRawContent(), Html.FROM_HTML_MODE_LEGACY));
                            mFlashcardAdapter.setupMultipleChoiceStates(row.answerStatusView, answer.isSelected() ? 1 : 0);
                        } else {
                            // An empty slot shows what it takes; the empty row after the slots separates them from the rest.
                            boolean slot = mFlashcardAdapter.hasSelectableAnswers() && index < getNumAnswers();
                            // Column 2's placeholder differs from its header, while columns 1 and
                            // 3 reuse their header text.
                            int placeHolderResId = (mColumnNumber == 2) ? R.string.conditions_most_likely_experiencing
                                    : (mColumnNumber == 1) ? R.string.action_to_take : R.string.parameters_to_monitor;
                            row.answerView.setText(slot ? context.getString(placeHolderResId) : "");
                            // Empty rows show no status icon; resetAnswerStatus makes it visible
                            // again when the row is reused.
                            row.answerStatusHolder.setVisibility(View.GONE);
                        }
                        // Called for empty rows too, with a null answer.
                        mFlashcardAdapter.renderBowtieAnswerRow(row, answer, new BowtieAnswerRowClickListener(row),
                                !mFlashcardAdapter.hasSelectableAnswers());
                    }

                    static class AnswerRowHolder extends AnswerStatusHolder {
                        View answerHolder;
                        TextView answerView;
                        AnswerAsset answer;

                        AnswerRowHolder(@NonNull View itemView) {
                            super(itemView);
                            answerHolder = itemView.findViewById(R.id.answer_holder);
                            answerView = itemView.findViewById(R.id.answer_view);
                        }

                        /**
                         * Takes a chosen answer out of its slot, or puts an unchosen one into a
                         * free slot of its column.
                         */
                        public static void handleClick(@NonNull AnswerRowHolder row, View view) {
                            // Ignores empty rows and holders that are no longer bound to a column
                            // adapter.
                            if (row.answer == null || !(row.getBindingAdapter() instanceof ColumnAdapter)) {
                                return;
                            }
                            ColumnAdapter columnAdapter = (ColumnAdapter) row.getBindingAdapter();
                            if (row.answer.isSelected()) {
                                row.answer.setSelected(false);
                            } else {
                                // The count covers all of the column's answers, not only the rows
                                // shown. For example, column 1 takes two, so with two already
                                // chosen a third tap does nothing until one is taken out.
                                int selectedCount = 0;
                                for (AnswerAsset answer : columnAdapter.mAnswers) {
                                    selectedCount += answer.isSelected() ? 1 : 0;
                                }
                                if (selectedCount >= columnAdapter.getNumAnswers()) {
                                    return;
                                }
                                row.answer.setSelected(true);
                            }
                            // The column's rows are rebuilt from the new selection, then the outer
                            // adapter is told.
                            columnAdapter.updateColumnData();
                            columnAdapter.notifyDataSetChanged();
                            columnAdapter.mFlashcardAdapter.updateSubmitButtonState();
                        }
                    }
                }
            }
        }
    }

    /**
     * A matrix grid question: a table with a row per answer and a column per option (the column
     * headers after the first), a checkbox in each cell.
     */
    public static class MatrixGridAnswerTableHolder extends RecyclerView.ViewHolder {
        private final RecyclerView tableRecyclerView;

        MatrixGridAnswerTableHolder(@NonNull View itemView) {
            super(itemView);
            tableRecyclerView = itemView.findViewById(R.id.matrix_grid_table);
            // The layout's tip, scroll arrows and sticky header are not used by this holder.
            tableRecyclerView.setNestedScrollingEnabled(false);
            itemView.findViewById(R.id.explantion_tip).setVisibility(View.GONE);
            itemView.findViewById(R.id.scroll_left).setVisibility(View.GONE);
            itemView.findViewById(R.id.scroll_right).setVisibility(View.GONE);
            itemView.findViewById(R.id.sticky_header).setVisibility(View.GONE);
        }

        void bind(@NonNull FlashcardAdapter flashcardAdapter) {
            MatrixGridAnswerTableAdapter adapter = new MatrixGridAnswerTableAdapter(flashcardAdapter);
            // The span count equals the column count, so each table row fills exactly one grid
            // row.
            tableRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), adapter.mColumnCount));
            tableRecyclerView.setAdapter(adapter);
        }

        static class MatrixGridAnswerTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private final FlashcardAdapter mFlashcardAdapter;
            private final ArrayList<AnswerAsset> mAnswers;
            private final ArrayList<String> mHeaders;
            /**
             * The answer's column, then one per option.
             */
            private final int mColumnCount;

            MatrixGridAnswerTableAdapter(@NonNull FlashcardAdapter flashcardAdapter) {
                mFlashcardAdapter = flashcardAdapter;
                mAnswers = flashcardAdapter.mFlashcardAsset.getAnswers();
                mHeaders = (flashcardAdapter.mFlashcardAsset.getColumnHeaders() != null)
                        ? flashcardAdapter.mFlashcardAsset.getColumnHeaders() : new ArrayList<>();
                // The option count starts as the headers after the first and widens to the longest
                // correct list. For example, 3 headers and correct lists of 2 give 2 options and 3
                // columns.
                int options = Math.max(0, mHeaders.size() - 1);
                for (AnswerAsset answer : mAnswers) {
                    if (answer.getMatrixGridCorrect() != null) {
                        options = Math.max(options, answer.getMatrixGridCorrect().size());
                    }
                }
                mColumnCount = options + 1;
            }

            @Override
            public int getItemCount() {
                // A header row plus one row per answer: 3 columns and 4 answers give 15 cells.
                return mColumnCount * (mAnswers.size() + 1);
            }

            @Override
            public int getItemViewType(int position) {
                // The header row and the first column are text cells; every other cell is a
                // checkbox.
                return (position < mColumnCount || position % mColumnCount == 0) ? 0 : 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == 0) {
                    return new TextHolder(inflater.inflate(R.layout.flashcard_matrix_grid_text_cell, parent, false));
                }
                return new CheckboxHolder(inflater.inflate(R.layout.flashcard_matrix_grid_checkbox_cell, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // With 3 columns, position 7 is row 2, column 1, which is answer 1, option 0.
                int row = position / mColumnCount;
                int column = position % mColumnCount;
                if (row == 0) {
                    ((TextHolder) holder).text.setText((column < mHeaders.size()) ? mHeaders.get(column) : "");
                    return;
                }
                // Row 0 is the header, so row r shows answer r - 1.
                AnswerAsset answer = mAnswers.get(row - 1);
                if (column == 0) {
                    String content = (answer.getRawContent() != null) ? answer.getRawContent() : "";
                    ((TextHolder) holder).text.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                    return;
                }
                CheckboxHolder checkboxHolder = (CheckboxHolder) holder;
                ArrayList<Boolean> selections = answer.getMatrixGridSelected();
                int optionIndex = column - 1;
                // When the answer's selections lack this option, the cell keeps its space but is
                // invisible, so the columns stay aligned.
                boolean hasOption = selections != null && optionIndex < selections.size();
                // Cleared so a recycled cell keeps no click from an earlier bind; the render hook
                // may set a new one.
                checkboxHolder.itemView.setOnClickListener(null);
                checkboxHolder.checkbox.setVisibility(hasOption ? View.VISIBLE : View.INVISIBLE);
                if (hasOption) {
                    // Table cells always use the checkbox drawable, whatever mIsSata is.
                    checkboxHolder.checkbox.setImageDrawable(mFlashcardAdapter.createStatusDrawable(true));
                    checkboxHolder.checkbox.setSelected(selections.get(optionIndex));
                    mFlashcardAdapter.renderMatrixGridTableOption(checkboxHolder, answer, optionIndex);
                }
            }

            static class TextHolder extends RecyclerView.ViewHolder {
                final TextView text;

                TextHolder(@NonNull View itemView) {
                    super(itemView);
                    text = itemView.findViewById(R.id.text);
                }
            }

            static class CheckboxHolder extends RecyclerView.ViewHolder {
                ImageView checkbox;

                CheckboxHolder(@NonNull View itemView) {
                    super(itemView);
                    checkbox = itemView.findViewById(R.id.checkbox);
                }
            }
        }
    }

    /**
     * @return The status holders of the rows of a nested list that show an answer's statistics.
     */
    @NonNull
    private static ArrayList<AnswerStatusHolder> collectStatusHolders(@NonNull RecyclerView recyclerView) {
        ArrayList<AnswerStatusHolder> holders = new ArrayList<>();
        // Only attached children are visited, so rows scrolled away or not yet laid out are left
        // out.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof AnswerStatusHolder && ((AnswerStatusHolder) holder).statsAnswerAsset != null) {
                holders.add((AnswerStatusHolder) holder);
            }
        }
        return holders;
    }
}
