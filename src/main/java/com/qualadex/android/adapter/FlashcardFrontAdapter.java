package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.R;
import com.qualadex.android.SubmitButtonStateCallback;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.HotspotEntry;
import com.qualadex.android.model.OrderedResponseEntry;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Flashcard adapter used to render rows for the front of the flashcard.
 */
public class FlashcardFrontAdapter extends FlashcardAdapter implements ItemTouchHelperAdapter {

	/**
	 * Last known min answer cell height, keyed on adapter position.
	 */
	private final SparseIntArray mMinAnswerCellHeights = new SparseIntArray();

	/**
	 * Adapter constructor.
	 *
	 * @param context The context for the adapter.
	 * @param analyticsProperties Analytics properties for the adapter.
	 * @param callback The button state callback for the adapter.
	 */
	public FlashcardFrontAdapter(@NonNull Context context, @NonNull HashMap<String, String> analyticsProperties,
			@NonNull SubmitButtonStateCallback callback) {
		super(context, analyticsProperties);
		mSubmitButtonStateCallback = callback;
	}

	/**
	 * Only ordered-response rows are dragged, so the cast holds. Releasing a row puts back the
	 * zero elevation that onItemSelected raised.
	 */
	@Override // ItemTouchHelperAdapter
	public void onClearView(RecyclerView.ViewHolder viewHolder) {
		OrderedResponseAnswerHolder orderedResponseAnswerHolder = (OrderedResponseAnswerHolder) viewHolder;
		orderedResponseAnswerHolder.answerHolder.setElevation(0.0f);
	}

	@Override // ItemTouchHelperAdapter
	public void onItemDismiss(int position, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
		// Do nothing
	}

	/**
	 * Adapter positions are one ahead of answer indices, hence the i - 1 and i - 2 offsets.
	 * Swapping step by step moves one answer and shifts the rest by one. Example: moving position
	 * 3 to 1 swaps indices 2 and 1, then 1 and 0, so the answer at index 2 ends at index 0.
	 */
	@Override // ItemTouchHelperAdapter
	public void onItemMove(int fromPosition, int toPosition) {
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(mFlashcardAsset.getAnswers(), i - 1, i);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(mFlashcardAsset.getAnswers(), i - 1, i - 2);
			}
		}
		// The stored answer is rewritten after every move so it always matches the on-screen
		// order. Without flashcard state nothing is stored.
		OrderedResponseEntry orderedResponseEntry = new OrderedResponseEntry(mFlashcardAsset.getAnswers());
		if (mFlashcardAsset.getFlashcardState() != null) {
			mFlashcardAsset.getFlashcardState().setRawAnswerData(orderedResponseEntry.toString());
		}
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Raise the picked-up row above its neighbours while it is dragged.
	 */
	@Override // ItemTouchHelperAdapter
	public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
		OrderedResponseAnswerHolder orderedResponseAnswerHolder = (OrderedResponseAnswerHolder) viewHolder;
		orderedResponseAnswerHolder.answerHolder.setElevation(
				mContext.getResources().getDimensionPixelSize(R.dimen.default_elevation));
	}

	@Override
	boolean hasSelectableAnswers() {
		return true;
	}

	@Override
	void renderBowtieAnswerRow(@NonNull FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder holder,
			@Nullable AnswerAsset answer, @NonNull View.OnClickListener onClickListener, boolean canSelect) {
		// An empty slot gets no click listener, so it cannot be tapped.
		holder.answerHolder.setOnClickListener((answer == null) ? null : onClickListener);
	}

	@Override
	void renderDragAndDropAnswerRow(@NonNull FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder holder,
			@NonNull AnswerAsset answer, @NonNull View.OnClickListener onClickListener) {
		holder.itemView.setOnClickListener(onClickListener);
		// The front never shows the answer status.
		holder.answerStatusHolder.setVisibility(View.GONE);
	}

	@Override
	void renderFractionNumericEntryAnswer(@NonNull final FractionNumericEntryAnswerHolder answerHolder) {
		Debug.v();
		answerHolder.userAnswerLabel.setVisibility(View.GONE);
		answerHolder.userAnswerStatus.setVisibility(View.GONE);
		// The numeric entry lives in the first answer, so an empty answer list throws here.
		AnswerAsset answer = mFlashcardAsset.getAnswers().get(0);
		AnswerNumericEntry entry = answer.getAnswerAsNumericEntry();
		answerHolder.userAnswerNumerator.setContentDescription(entry.getNumerator());
		answerHolder.userAnswerDenominator.setContentDescription(entry.getDenominator());
	}

	protected void renderHighlightQuestion(@NonNull ContentSmartView question) {
		Debug.v();
		// Segments are tappable, but existing selections are not marked on the front.
		boolean userInteraction = hasSelectableAnswers();
		boolean showSelectedAnswers = false;
		String content = Utils.createHighlightQuestion(mFlashcardAsset, userInteraction, showSelectedAnswers);
		question.setContent(mFlashcardAsset, content);
		View view = question.getRenderedView();
		// Segment taps are wired only when the content rendered as a web view.
		if (view instanceof ContentWebView) {
			((ContentWebView) view).setWebViewCallback(identifier -> onHighlightIdentifierSelected(identifier));
		}
	}

	@Override
	void renderMatrixGridTableOption(@NonNull FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder,
			@NonNull AnswerAsset options, int checkIndex) {
		checkboxHolder.itemView.setOnClickListener(
				v -> onMatrixGridOptionClick(options, checkIndex, checkboxHolder, v));
	}

	@Override
	void renderMultipleChoiceAnswers(@NonNull MultipleChoiceAnswerHolder answerHolder,
			@NonNull AnswerAsset answer, int answerAdapterPosition, int answersItemOffset) {
		Debug.v();
		// The hidden flag is captured at bind time. The toggle handler works only because every
		// change calls notifyItemChanged, so the next bind captures the new value.
		boolean isAnswerHidden = answer.isHidden();
		setupAnswerHiddenState(answerHolder, isAnswerHidden);

		// Min height
		answerHolder.itemView.setMinimumHeight(mMinAnswerCellHeights.get(answerAdapterPosition, 0));

		answerHolder.answerHideView.setOnClickListener(
				v -> onMultipleChoiceHiddenToggled(answer, isAnswerHidden, answerAdapterPosition, v));
		answerHolder.itemView.setOnClickListener(
				v -> onMultipleChoiceAnswerClick(answersItemOffset, answer, answerAdapterPosition, answerHolder, v));
	}

	@Override
	void renderNumericEntryAnswer(@NonNull NumericEntryAnswerHolder answerHolder, AnswerNumericEntry answers) {
		Debug.v();
		answerHolder.userAnswerLabel.setVisibility(View.GONE);
		answerHolder.userAnswerStatus.setVisibility(View.GONE);
		if (answers != null) {
			answerHolder.userAnswer.setContentDescription(answers.getNumeric());
		}
	}

	@Override
	void renderOrderedResponseAnswers(@NonNull ImageView dragHandle, int position, int answersItemOffset) {
		dragHandle.setImageResource(R.drawable.icon_reorder);
	}

	@Override
	void renderQuestion(@NonNull QuestionHolder questionHolder) {
		super.renderQuestion(questionHolder);

		Debug.v();
		// A null question type throws NullPointerException in a String switch.
		switch (mFlashcardAsset.getQuestionType()) {
			case "Highlight":
				renderHighlightQuestion(questionHolder.question);
				break;
			case "Cloze / Dropdown":
				renderClozeDropdownQuestion(questionHolder);
				break;
			default:
				questionHolder.question.setContent(mFlashcardAsset, mFlashcardAsset.getQuestion());
				break;
		}

		// For example, a select-all question with 4 answers gets "sata4::" followed by its
		// question type.
		questionHolder.questionContainer.setContentDescription(
				(mIsSata ? "sata" : "") + mFlashcardAsset.getAnswers().size() +
						"::" + mFlashcardAsset.getQuestionType());
		questionHolder.question.setContentDescription(
				mFlashcardAsset.getId() + "::" + mFlashcardAsset.getQuestion());
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	void setupHotspotImageView(@NonNull HotSpotHolder hotspotHolder,
			@NonNull HotspotAsset hotspot, int displayedWidth) {
		Debug.v();

		final GestureDetector tapGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Debug.v();
				return true;
			}
		});

		// Drop target
		hotspotHolder.hotspotImage.setOnDragListener(
				(v, event) -> onHotspotDragEvent(hotspotHolder, hotspot, displayedWidth, v, event));

		// Touching the target starts a drag. The image is the drop zone and also takes single
		// taps.
		hotspotHolder.hotspotTarget.setOnTouchListener(FlashcardFrontAdapter::onHotspotImageTouch);
		hotspotHolder.hotspotImage.setOnTouchListener(
				(v, mv) -> onHotspotTouchEvent(tapGestureDetector, hotspotHolder, hotspot, displayedWidth, v, mv));

		// See if we have an existing hotspot stored.
		FlashcardState flashcardState = mFlashcardAsset.getFlashcardState();
		// Without stored answer data the target is not placed.
		if (flashcardState != null && flashcardState.getRawAnswerData() != null) {
			HotspotEntry hotspotEntry = flashcardState.getRawAnswerDataAsHotspotEntry();

			// The stored "hit box" is based off the size of the image.
			// Scale it to the displayed width of the image.
			float ratio = ((float) displayedWidth) / hotspot.getWidth();

			// Example: a 1000 px image shown at 500 px gives a ratio of 0.5, so a stored (400,
			// 200) is drawn at (200, 100). The int cast truncates.
			int x = (int) (hotspotEntry.getX() * ratio);
			int y = (int) (hotspotEntry.getY() * ratio);
			setImageHotspot(hotspotHolder.hotspotTarget, hotspot, displayedWidth, x, y);
		}
	}

	@Override
	void updateBowtieColumnData(@NonNull ArrayList<AnswerAsset> columnAnswers,
			@NonNull ArrayList<AnswerAsset> answers, int numColumns) {
		// Results are built in separate lists because columnAnswers is read below before it is
		// cleared.
		ArrayList<AnswerAsset> resultColumnAnswers = new ArrayList<>();
		ArrayList<AnswerAsset> resultNotSelectedAnswers = new ArrayList<>();

		// Fill in the columns with their corresponding selected column item
		for (int index = 0; index < numColumns; index++) {
			// Every column gets a slot up front, with null meaning empty. The result always has
			// numColumns slots, even when columnAnswers is shorter.
			resultColumnAnswers.add(null);
			if (columnAnswers.size() > index) {
				AnswerAsset answer = columnAnswers.get(index);
				// A column answer that is no longer selected frees its slot.
				if ((answer != null) && answer.isSelected()) {
					resultColumnAnswers.set(index, answer);
				}
			}
		}

		// Fill in any remaining selected answers into the first available
		// slot in the resulting column answers list.  Keep track of any
		// non-selected answers (Unused answers are "non-selected").
		for (AnswerAsset answer : answers) {
			if (answer.isSelected()) {
				// Answers already kept in their column are skipped so none appears twice.
				if (resultColumnAnswers.contains(answer)) {
					continue;
				}

				// Add the selected answer to the first unselected column
				for (int index = 0; index < resultColumnAnswers.size(); index++) {
					if (resultColumnAnswers.get(index) == null) {
						resultColumnAnswers.set(index, answer);
						break;
					}
				}
			} else {
				resultNotSelectedAnswers.add(answer);
			}
		}

		// Replace data source with the resulting answers
		columnAnswers.clear();
		// The final layout is the column slots, one null separator, then the unselected answers.
		// Example: 3 columns, columnAnswers [A, null], and answers A, B, C with A and B selected
		// gives [A, B, null, null, C].
		columnAnswers.addAll(resultColumnAnswers);
		columnAnswers.add(null);
		columnAnswers.addAll(resultNotSelectedAnswers);
	}

	@Override
	public void updateFlashcard(@NonNull FlashcardAsset flashcardAsset) {
		super.updateFlashcard(flashcardAsset);

		// The untouched starting order is stored at once, so it counts as an answer even if the
		// user never drags.
		if ("Ordered Response".equals(flashcardAsset.getQuestionType())) {
			OrderedResponseEntry orderedResponseEntry = new OrderedResponseEntry(flashcardAsset.getAnswers());
			if (flashcardAsset.getFlashcardState() != null) {
				flashcardAsset.getFlashcardState().setRawAnswerData(orderedResponseEntry.toString());
			}
		}
	}

	@Override
	void updateSubmitButtonState() {
		if (mSubmitButtonStateCallback != null) {
			mSubmitButtonStateCallback.updateSubmitButtonState();
		}
	}

	/**
	 * Listener used to receive adapter events.
	 */
	private final SubmitButtonStateCallback mSubmitButtonStateCallback;

	/**
	 * Handle when a cloze/dropdown popup menu item is selected.
	 *
	 * @param allAnswers Answers for the identifier.
	 * @param analyticsProperties Analytics properties.
	 * @param holder The Holder of row.
	 * @param dialog The dialog.
	 * @param which The index of the selection.
	 */
	private void onClozeDropdownItemSelected(@NonNull ArrayList<AnswerAsset> allAnswers,
			@NonNull HashMap<String, String> analyticsProperties, @NonNull QuestionHolder holder,
			@NonNull DialogInterface dialog, int which) {
		Debug.v("which: %d", which);
		// Exactly the chosen answer in this group ends selected. A which outside the list clears
		// them all.
		for (int i = 0; i < allAnswers.size(); i++) {
			AnswerAsset answer = allAnswers.get(i);
			if (i == which) {
				answer.setSelected(true);
				analyticsProperties.put(mContext.getString(R.string.property_chosen_answer_id),
						String.valueOf(answer.getId()));
				Analytics.getInstance().trackEvent(R.string.event_selected_answer_from_dropdown,
						analyticsProperties);
			} else {
				answer.setSelected(false);
			}
		}
		// Re-render the question so the blank shows the new choice.
		holder.question.setContent(mFlashcardAsset,
				Utils.createClozeDropdownAnswers(mContext, mFlashcardAsset, true, true));
		updateSubmitButtonState();
	}

	/**
	 * Handle when a cloze/dropdown identifier is clicked.
	 *
	 * @param holder The holder of the row.
	 * @param identifier The identifier clicked.
	 */
	private void onClozeDropdownIdentifierClicked(@NonNull final QuestionHolder holder,
			@NonNull String identifier) {
		Debug.v("identifier: %s", identifier);
		// An identifier with no answers in the map opens nothing.
		HashMap<String, ArrayList<AnswerAsset>> map = Utils.getAnswerMapForCloseDropdown(mFlashcardAsset.getAnswers());
		final ArrayList<AnswerAsset> allAnswers = map.get(identifier);
		if (allAnswers != null) {
			final HashMap<String, String> analyticsProperties = new HashMap<>();
			analyticsProperties.put(mContext.getString(R.string.property_asset_id),
					String.valueOf(mFlashcardAsset.getId()));
			analyticsProperties.put(mContext.getString(R.string.property_asset_type),
					"V3Flashcard");
			// A category id of 0 is sent as null.
			analyticsProperties.put(mContext.getString(R.string.property_category_id),
					(mFlashcardAsset.getCategoryId() != 0) ?
							String.valueOf(mFlashcardAsset.getCategoryId()) : null);

			// Convert html in each answer text to CharSequence (for TextView to render)
			CharSequence[] items = new CharSequence[allAnswers.size()];
			for (int i = 0; i < allAnswers.size(); i++) {
				AnswerAsset asset = allAnswers.get(i);
				items[i] = Html.fromHtml(asset.getText(), Html.FROM_HTML_MODE_LEGACY);
			}

			// Show dialog
			CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext);
			builder.setItems(items, (dialog, which) ->
					onClozeDropdownItemSelected(allAnswers, analyticsProperties, holder, dialog, which));
			builder.create().show();

			// Analytics
			Analytics.getInstance().trackEvent(R.string.event_viewed_dropdown_list,
					analyticsProperties);
		}
	}

	/**
	 * Handle when a highlight identifier is selected.
	 *
	 * @param identifier The identifier that was selected.
	 */
	private void onHighlightIdentifierSelected(@NonNull String identifier) {
		Debug.v("identifier: %s", identifier);
		for (AnswerAsset asset : mFlashcardAsset.getAnswers()) {
			// The identifier must be numeric or parseInt throws. Every answer whose sort order
			// matches is toggled.
			if (Integer.parseInt(identifier) == asset.getSortOrder()) {
				boolean isSelected = asset.isSelected();
				asset.setSelected(!isSelected);
				// The event is chosen from the state before the toggle.
				Analytics.getInstance().trackEvent((isSelected ?
								R.string.event_deselected_highlight_segment :
								R.string.event_selected_highlight_segment),
						mAnalyticsProperties);
			}
		}
		updateSubmitButtonState();
	}

	/**
	 * Handle the when a matrix grid option is clicked.
	 *
	 * @param currentAnswer The answer that was selected.
	 * @param answerIndex The index of the answer.
	 * @param holder Holder for the answer row.
	 * @param v View for the row.
	 */
	private void onMatrixGridOptionClick(@NonNull AnswerAsset currentAnswer,
			int answerIndex, @NonNull FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder holder,
			View v) {
		ArrayList<Boolean> checkBoxState = currentAnswer.getMatrixGridSelected();
		// Flip only the box at answerIndex in this answer's checkbox list.
		checkBoxState.set(answerIndex, !checkBoxState.get(answerIndex));
		updateSubmitButtonState();

		// Refresh only this item in its binding adapter.
		RecyclerView.Adapter adapter = holder.getBindingAdapter();
		if (adapter != null) {
			adapter.notifyItemChanged(holder.getBindingAdapterPosition());
		}
	}

	/**
	 * Handles when a multiple choice answer row is clicked.
	 *
	 * @param answersItemOffset The adapter position of the first answer.
	 * @param currentAnswer The answer that was selected.
	 * @param answerAdapterPosition The adapter position of the answer row.
	 * @param answerHolder Holder for the answer row.
	 * @param v View for the row.
	 */
	private void onMultipleChoiceAnswerClick(int answersItemOffset, @NonNull AnswerAsset currentAnswer,
			int answerAdapterPosition, @NonNull MultipleChoiceAnswerHolder answerHolder, View v) {
		HapticFeedbackHelper.performHapticFeedback(mContext, 3);
		// Single-choice mode clears every other selection first.
		if (!mIsSata) {
			for (AnswerAsset otherAnswer : mFlashcardAsset.getAnswers()) {
				if (otherAnswer.isSelected()) {
					otherAnswer.setSelected(false);
					notifyItemChanged(mFlashcardAsset.getAnswers().indexOf(otherAnswer) + answersItemOffset);
				}
			}
		}

		// In single-choice mode the loop has already cleared this answer if it was selected.
		// isSelected is then false, so tapping the chosen answer keeps it selected.
		boolean isSelected = currentAnswer.isSelected();

		// Toggle the answer's state, and it can no longer be "hidden".
		currentAnswer.setSelected(!isSelected);
		currentAnswer.setHidden(false);

		// Remember the current cell height as the minimum for this position.
		mMinAnswerCellHeights.put(answerAdapterPosition, answerHolder.itemView.getHeight());

		// Update the row and state of the submit button.
		notifyItemChanged(answerAdapterPosition);
		updateSubmitButtonState();
	}

	/**
	 * Handles when a multiple choice answer row has its hidden state toggled.
	 *
	 * @param currentAnswer The answer that was selected.
	 * @param isHidden Whether the answer is hidden before the click.
	 * @param answerAdapterPosition The adapter position of the answer row.
	 * @param v View for the row.
	 */
	private void onMultipleChoiceHiddenToggled(@NonNull AnswerAsset currentAnswer,
			boolean isHidden, int answerAdapterPosition, View v) {
		HapticFeedbackHelper.performHapticFeedback(mContext, 6);

		// Ensure the answer is not selected anymore
		currentAnswer.setSelected(false);

		// Toggle the answer's state
		currentAnswer.setHidden(!isHidden);

		// Update row and state of the submit button.
		notifyItemChanged(answerAdapterPosition);
		updateSubmitButtonState();
	}

	/**
	 * Handle drag events which occur on the hotspot.
	 *
	 * @param hotspotHolder Hotspot row holder.
	 * @param hotspot Hotspot answer.
	 * @param displayedWidth Width of the hotspot content.
	 * @param v View that received the drag event.
	 * @param event Drag event.
	 * @return True if they event was processed.
	 */
	private boolean onHotspotDragEvent(@NonNull HotSpotHolder hotspotHolder,
			@NonNull HotspotAsset hotspot, int displayedWidth, View v, DragEvent event) {
		Debug.v();
		int action = event.getAction();
		// Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
		// the drag through to the drop.
		switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				Debug.v("drag started");
				// The local state is the dragged target view. It is hidden while only its shadow
				// moves, and shown again on drop or end.
				View dragView = (View) event.getLocalState();
				dragView.setVisibility(View.INVISIBLE);
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				Debug.v("drag ended");
				View dragEndView = (View) event.getLocalState();
				dragEndView.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DROP:
				Debug.v("drag drop");
				View dragDropView = (View) event.getLocalState();
				dragDropView.setVisibility(View.VISIBLE);
				// Drop coordinates are relative to this view, the same space taps use.
				int dropX = (int) event.getX();
				int dropY = (int) event.getY();
				setImageHotspot(hotspotHolder.hotspotTarget, hotspot, displayedWidth, dropX, dropY);
				break;
		}
		return true;
	}

	/**
	 * Handle touch events which occur on the hotspot target by starting a drag.
	 *
	 * @param v View that received the touch event.
	 * @param mv Touch event.
	 * @return True if they event was processed.
	 */
	private static boolean onHotspotImageTouch(View v, MotionEvent mv) {
		Debug.v();
		// Only ACTION_DOWN starts a drag. The view's tag must be a String or the cast throws.
		if (mv.getAction() == MotionEvent.ACTION_DOWN) {
			String dragDataString = (String) v.getTag();
			ClipData.Item item = new ClipData.Item(dragDataString);
			ClipData dragData = new ClipData(
					dragDataString, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
			// The view itself is the local state, so the drop listener can hide and show it.
			v.startDragAndDrop(dragData, new View.DragShadowBuilder(v),
					v, 0);
			return true;
		}
		return false;
	}

	/**
	 * Handle touch events which occur on the hotspot.
	 *
	 * @param tapGestureDetector Gesture detector for single tap.
	 * @param hotspotHolder Hotspot row holder.
	 * @param hotspot Hotspot answer.
	 * @param displayedWidth Width of the hotspot content.
	 * @param v View that received the touch event.
	 * @param mv Touch event.
	 * @return True if they event was processed.
	 */
	private boolean onHotspotTouchEvent(@NonNull GestureDetector tapGestureDetector, @NonNull HotSpotHolder hotspotHolder,
			@NonNull HotspotAsset hotspot, int displayedWidth, View v, MotionEvent mv) {
		// Every event is consumed so the detector sees the full down/up sequence. Only a completed
		// single tap moves the target.
		if (tapGestureDetector.onTouchEvent(mv)) {
			Debug.v();
			setImageHotspot(hotspotHolder.hotspotTarget, hotspot, displayedWidth,
					(int) mv.getX(), (int) mv.getY());
		}
		return true;
	}

	/**
	 * Perform necessary steps for rendering a cloze/dropdown question type.
	 *
	 * @param holder Question holder row.
	 */
	private void renderClozeDropdownQuestion(@NonNull final QuestionHolder holder) {
		Debug.v();
		String content = Utils.createClozeDropdownAnswers(mContext, mFlashcardAsset, true, true);
		holder.question.setContent(mFlashcardAsset, content);
		updateSubmitButtonState();
		View view = holder.question.getRenderedView();
		if (view instanceof ContentWebView) {
			((ContentWebView) view).setWebViewCallback(
					identifier -> onClozeDropdownIdentifierClicked(holder, identifier));
		}
	}

	/**
	 * Update the displayed icon representing the user selected hotspot.
	 *
	 * @param view View representing the icon.
	 * @param hotspot Hotspot asset.
	 * @param displayedWidth Width of the hotspot image.
	 * @param touchX X coordinate of the touch
	 * @param touchY Y coordinate of the touch.
	 */
	private void setImageHotspot(@NonNull View view, @NonNull HotspotAsset hotspot, int displayedWidth, int touchX, int touchY) {
		Debug.v("x: %d, y: %d", touchX, touchY);

		// Re-position the touch so that the center of the image is where the user touched.
		int size = mContext.getResources().getDimensionPixelSize(R.dimen.target_size);
		view.setVisibility(View.VISIBLE);
		view.setX(touchX - (size / 2));
		view.setY(touchY - (size / 2));
		// The description carries displayed coordinates, not stored ones.
		view.setContentDescription(touchX + "," + touchY);

		// The stored "hit box" is based off the size of the image, so scale
		// the displayed touch coordinates to it.
		float ratio = ((float) hotspot.getWidth()) / displayedWidth;

		// Store the user hotspot "hit box" data.
		int x = (int) (touchX * ratio);
		int y = (int) (touchY * ratio);
		HotspotEntry hotspotEntry = new HotspotEntry(x, y);
		Debug.v("hotspotEntry: %s", hotspotEntry);

		if (mFlashcardAsset.getFlashcardState() != null) {
			mFlashcardAsset.getFlashcardState().setRawAnswerData(hotspotEntry.toString());
		}
		updateSubmitButtonState();
	}

	/**
	 * Setup the hidden state of multiple choice answer row.
	 *
	 * @param holder Holder of the row.
	 * @param isHidden The hidden state.
	 */
	private void setupAnswerHiddenState(@NonNull MultipleChoiceAnswerHolder holder, boolean isHidden) {
		// A hidden answer is dimmed and offers the restore icon. A visible one is opaque and
		// offers the hide icon.
		if (isHidden) {
			holder.answerStatusView.setAlpha(0.5f);
			holder.answerView.setTextAlpha(0.5f);
			holder.answerHideView.setImageResource(R.drawable.ic_circle_plus);
			holder.answerHideView.setContentDescription(mContext.getString(R.string.answer_hidden));
		} else {
			holder.answerStatusView.setAlpha(1.0f);
			holder.answerView.setTextAlpha(1.0f);
			holder.answerHideView.setImageResource(R.drawable.ic_circle_x);
			holder.answerHideView.setContentDescription(null);
		}
	}
}
