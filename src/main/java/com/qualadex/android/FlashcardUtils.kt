/*
 * Turns a flashcard's answers into the HTML for its question, scores the learner's selections and
 * puts a deck in random order. The two HTML builders make one span per cloze group or per
 * highlight answer and fill same-named placeholders in the question text through a Mustache
 * template. While answering, the spans call an Android JavaScript bridge; when reviewing, they
 * carry correct or incorrect classes instead. Scoring runs from isAnsweredCorrectly into
 * getFlashcardScore and getFlashcardMaxScore, which pick a zero-one or plus-minus rule and score
 * matrix grid rows cell by cell. All of this reads mutable answer flags such as isSelected and
 * matrixGridSelected, which restoreAnswerSelectionFromState fills from the saved state, so it has
 * to run before scoring or rendering can reflect a saved answer.
 */
package com.qualadex.android

import android.content.Context
import android.text.Html
import android.util.SparseArray
import androidx.core.util.size
import com.qualadex.android.model.AnswerAsset
import com.qualadex.android.model.AnswerNumericEntry
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.QuestionType
import com.qualadex.android.model.ScoreRule
import com.samskivert.mustache.Mustache
import java.util.Locale
import java.util.Random
import kotlin.math.abs
import kotlin.math.max

object FlashcardUtils {

    /**
     * Counts the answers' isSelected flags, not saved ids; isSelectionLimitReached compares this
     * count with numSelections.
     */
    @JvmStatic fun countSelectedAnswers(flashcardAsset: FlashcardAsset): Int {
        return flashcardAsset.answers.count { it.isSelected }
    }

    @JvmStatic fun createClozeDropdownAnswers(context: Context, flashcardAsset: FlashcardAsset, selectableAnswers: Boolean): String? {

        val map = HashMap<String, String>()
        // Keys are "dropdown-" plus each answer's dropDownIdentifier, so the question template
        // must name its placeholders that way; each group's list is already sorted by sortOrder.
        val answerMapForCloseDropdown = getAnswerMapForCloseDropdown(
            flashcardAsset.answers
        )
        answerMapForCloseDropdown.entries.forEach { entry ->

            val identifier = entry.key
            Debug.v("identifier: $identifier")

            // If several answers in a group are flagged, the one with the lowest sortOrder is
            // shown.
            val selectedAnswer = entry.value.find { it.isSelected }

            // An unanswered dropdown shows the localized prompt text instead of an answer.
            val dropdownText = selectedAnswer?.text ?: context.getString(R.string.cloze_dropdown_select)
            // While answering, the span passes its group key to the Android bridge on click; in
            // review it is preceded by a checkmark span and gets a correctness class.
            val html = if (selectableAnswers) {
                val htmlClasses = if (selectedAnswer != null) "cloze-selected-v2" else "cloze-unselected-v2"
                // Html.fromHtml returns a Spanned that %s turns into plain text, so markup in the
                // answer text does not reach the label.
                String.format(
                    "<span onclick=\"Android.onClickClozeDropdown('%1\$s')\" class=\"%2\$s\">%3\$s</span>",
                    identifier,
                    htmlClasses,
                    Html.fromHtml(dropdownText, Html.FROM_HTML_MODE_LEGACY)
                )
            } else {
                // A group with nothing selected is marked incorrect, because a null selectedAnswer
                // fails the == true test.
                val correctClass = if (selectedAnswer?.correct == true) "cloze-correct-v2" else "cloze-incorrect-v2"
                val checkmarkClass = if (selectedAnswer?.correct == true) "highlight-checkmark-correct" else "highlight-checkmark-incorrect"
                String.format(
                    "<span class=\"%1\$s\"></span><span class=\"%2\$s\">%3\$s</span>",
                    checkmarkClass,
                    correctClass,
                    Html.fromHtml(dropdownText, Html.FROM_HTML_MODE_LEGACY)
                )
            }
            map[identifier] = html
        }

        try {
            // escapeHTML(false) lets the generated spans through as markup, and defaultValue("")
            // renders any placeholder without a matching key as empty text.
            val mustache = Mustache.compiler().escapeHTML(false).defaultValue("").compile(flashcardAsset.question)
            return mustache.execute(map)
        } catch (ex: Exception) {
            // A template that fails to compile or run is only logged, and the method returns null,
            // so callers have to handle a missing question.
            Debug.v(ex)
        }
        return null
    }

    @JvmStatic fun createHighlightQuestion(flashcardAsset: FlashcardAsset, selectableAnswers: Boolean): String? {

        val answerAssets = flashcardAsset.answers

        val map = HashMap<String, String>()

        for (answerAsset in answerAssets) {
            var checkmarkClasses: String
            var classes: String
            // Keys are 1-based: sortOrder 0 fills the placeholder highlight-1. The same string is
            // the span's element id.
            val id = "highlight-${answerAsset.sortOrder + 1}"

            val formattedHtml = if (selectableAnswers) {

                classes = "highlight-non-selected"
                if (answerAsset.isSelected) classes = "highlight-selected"

                // The click reports the 0-based sortOrder to the Android bridge and also flips the
                // span's class between selected and non-selected in the page, without
                // re-rendering.
                String.format(
                    Locale.getDefault(),
                    "<span id=\"%1\$s\" class=\"%2\$s\" onclick=\"Android.onClickHighlight('%3\$d'); (function() { var el=getElementById('%4\$s'); el.className = el.className === 'highlight-selected' ? 'highlight-non-selected' : 'highlight-selected'; }());\">%5\$s</span>",
                    id,
                    classes,
                    answerAsset.sortOrder,
                    id,
                    answerAsset.text
                )

            } else {

                // Review marking: selected and correct gets the correct checkmark; selected and
                // wrong gets the incorrect checkmark; unselected but correct is shown as missed
                // with a correct checkmark; unselected and wrong keeps the plain class with no
                // checkmark.
                checkmarkClasses = ""
                classes = "highlight-non-selected"

                if (answerAsset.correct && answerAsset.isSelected) {

                    classes = "highlight-selected-correct"
                    checkmarkClasses = "highlight-checkmark-correct"

                } else if (!answerAsset.correct) {

                    if (answerAsset.isSelected) {
                        classes = "highlight-selected-incorrect"
                        checkmarkClasses = "highlight-checkmark-incorrect"
                    }

                } else {

                    classes = "highlight-non-selected-correct"
                    checkmarkClasses = "highlight-checkmark-correct"
                }

                // Here the answer text is inserted as it is, so any markup it holds stays markup.
                String.format(
                    Locale.getDefault(),
                    "<span class=\"%1\$s\"></span><span id=\"%2\$s\" class=\"%3\$s\">%4\$s</span>",
                    checkmarkClasses,
                    id,
                    classes,
                    answerAsset.text
                )
            }
            map[id] = formattedHtml
        }

        try {
            val mustache = Mustache.compiler().escapeHTML(false).defaultValue("").compile(flashcardAsset.question)
            return mustache.execute(map)
        } catch (ex: Exception) {
            Debug.v(ex)
        }
        return null
    }

    @JvmStatic fun createSelectedAnswersIds(answerAssets: ArrayList<AnswerAsset>): IntArray {
        // Selected answers without an id are dropped, so the array can be shorter than the number
        // of selected answers.
        return answerAssets.filter { it.isSelected }.map { it.id }.filterNotNull().toIntArray()
    }

    @JvmStatic fun getAnswerMapForBowtie(answerAssets: ArrayList<AnswerAsset>) : HashMap<String, ArrayList<AnswerAsset>> {
        // The empty prefix makes the keys the raw dropDownIdentifier values.
        return getAnswerMapForDropDownIdentifier(answerAssets, "")
    }

    @JvmStatic fun getAnswerMapForCloseDropdown(answerAssets: ArrayList<AnswerAsset>): HashMap<String, ArrayList<AnswerAsset>> {
        return getAnswerMapForDropDownIdentifier(answerAssets, "dropdown-")
    }

    /**
     * The lists hold the flashcard's own answer objects, so changing a flag through the map
     * changes the card's answers.
     */
    private fun getAnswerMapForDropDownIdentifier(answerAssets: ArrayList<AnswerAsset>, identifierPrefix: String) : HashMap<String, ArrayList<AnswerAsset>> {
        val map = HashMap<String, ArrayList<AnswerAsset>>()
        for (answerAsset in answerAssets) {
            val identifier = identifierPrefix + answerAsset.dropDownIdentifier
            // computeIfAbsent creates the list for the first answer of a group and returns that
            // same list for the rest.
            val arrayList = map.computeIfAbsent(identifier) { arrayListOf() }
            arrayList.add(answerAsset)
        }
        // Sorting after every answer is added orders each group by sortOrder, whatever order the
        // answers arrived in.
        map.entries.forEach { entry -> entry.value.sortWith(compareBy { it.sortOrder }) }
        return map
    }

    @JvmStatic fun getBowtieColumnHeaderStringRes(columnNumber: Int) : Int {
        // Columns 1 and 2 have their own labels; any other number, including 0 or 4, gets the
        // third column's label.
        return when (columnNumber) {
            1 -> R.string.action_to_take
            2 -> R.string.potential_conditions
            else -> R.string.parameters_to_monitor
        }
    }

    @JvmStatic fun getBowtieColumnPlaceHolderStringRes(columnNumber: Int) : Int {
        return when (columnNumber) {
            1 -> R.string.action_to_take
            2 -> R.string.conditions_most_likely_experiencing
            else -> R.string.parameters_to_monitor
        }
    }

    @JvmStatic fun getBowtieTabStringRes(columnNumber: Int) : Int {
        return when (columnNumber) {
            1 -> R.string.actions
            2 -> R.string.condition
            else -> R.string.parameters
        }
    }

    /**
     * Matrix grid: the sum of correct cells over all rows, so rows with 2 and 1 correct cells give
     * 3. Other types: one point per correct answer.
     */
    @JvmStatic fun getFlashcardMaxScore(flashcardAsset: FlashcardAsset): Int {
        if (flashcardAsset.questionType == QuestionType.MatrixGrid) {
            // A row without matrixGridCorrect adds -1 and lowers the maximum.
            return flashcardAsset.answers.sumOf { getSingleMatrixGridAnswerMaxScore(it) }
        }
        return flashcardAsset.answers.count { it.correct }
    }

    @JvmStatic fun getFlashcardScore(flashcardAsset: FlashcardAsset): Int {
        // Default scores the same as PlusMinus; any other rule goes through shouldNotGetHere and
        // scores 0.
        return when (flashcardAsset.scoreRule) {
            ScoreRule.ZeroOne -> getZeroOneScore(flashcardAsset)
            ScoreRule.PlusMinus -> getPlusMinusScore(flashcardAsset)
            ScoreRule.Default -> getPlusMinusScore(flashcardAsset)
            else -> {
                shouldNotGetHere()
                0
            }
        }
    }

    @JvmStatic fun getNumRequiredAnswersForBowtieColumn(columnNumber: Int) : Int {
        // Column 1 gives 2, column 2 gives 1 and column 3 gives 2: odd columns need two answers
        // and even columns need one.
        return columnNumber % 2 + 1
    }

    /**
     * Each selected correct answer adds 1 and each selected wrong answer subtracts 1; unselected
     * answers add nothing. Two right picks and one wrong pick give 1; one right and two wrong give
     * -1, which is clamped to 0.
     */
    private fun getPlusMinusScore(flashcardAsset: FlashcardAsset): Int {
        val score: Int
        if (flashcardAsset.questionType == QuestionType.MatrixGrid) {
            // Each grid row is clamped at 0 before the sum, so a row with a negative score cannot
            // lower the others.
            score = flashcardAsset.answers.sumOf { getSingleMatrixGridAnswerPlusMinusScore(it) }
        } else {
            val points = flashcardAsset.answers.filter { it.isSelected }.map {
                if (it.correct) 1 else -1
            }
            score = points.sum()
        }
        return max(score, 0)
    }

    // Returns -1 when the answer has no matrix grid data
    private fun getSingleMatrixGridAnswerMaxScore(answerAsset: AnswerAsset): Int {
        return answerAsset.matrixGridCorrect?.count { it } ?: -1
    }

    private fun getSingleMatrixGridAnswerPlusMinusScore(answerAsset: AnswerAsset): Int {
        // Pairs each correct cell with the user's cell at the same position. Only selected cells
        // count: +1 if the cell is correct and -1 if not. With correct [T,F,T] and selected
        // [T,T,F] the row scores 1 - 1 + 0 = 0. Missing data or rows of different lengths score 0.
        val score = answerAsset.matrixGridCorrect?.let { selections ->
            answerAsset.matrixGridSelected?.takeIf { selections.size == it.size }?.let { selected ->
                selections.zip(selected).map { pair ->
                    val boolean = pair.second // pair.second is boolean value from user's selection
                    if (boolean) {
                        val int = if (pair.first) 1 else -1 // pair.first is boolean value from correct answer
                        int
                    } else {
                        0
                    }
                }.sum()
            }
        } ?: 0
        return max(score, 0)
    }

    private fun getSingleMatrixGridAnswerScore(flashcardAsset: FlashcardAsset, answerAsset: AnswerAsset): Int {
        // Picks the row scorer for the card's rule, with the same Default and fallback handling as
        // getFlashcardScore.
        return when (flashcardAsset.scoreRule) {
            ScoreRule.ZeroOne -> getSingleMatrixGridAnswerZeroOneScore(answerAsset)
            ScoreRule.PlusMinus -> getSingleMatrixGridAnswerPlusMinusScore(answerAsset)
            ScoreRule.Default -> getSingleMatrixGridAnswerPlusMinusScore(answerAsset)
            else -> {
                shouldNotGetHere()
                0
            }
        }
    }

    private fun getSingleMatrixGridAnswerZeroOneScore(answerAsset: AnswerAsset): Int {
        // Counts cells that are both correct and selected, and wrong selections cost nothing:
        // correct [T,F,T] with selected [T,T,F] gives 1. Missing or mismatched rows give 0.
        return answerAsset.matrixGridCorrect?.let { selections ->
            answerAsset.matrixGridSelected?.takeIf { selections.size == it.size }?.let { selected ->
                selections.zip(selected).map { it.first && it.second }.count { it }
            }
        } ?: 0
    }

    private fun getZeroOneScore(flashcardAsset: FlashcardAsset): Int {
        if (flashcardAsset.questionType == QuestionType.MatrixGrid) {
            return flashcardAsset.answers.sumOf { getSingleMatrixGridAnswerZeroOneScore(it) }
        }
        // Wrong picks are ignored here as well, so a card reaches its maximum whenever every
        // correct answer is selected, extra picks included.
        return flashcardAsset.answers.count { it.correct && it.isSelected }
    }

    @JvmStatic fun hasLimitedSelections(flashcardAsset: FlashcardAsset): Boolean {
        // A value of 0 or less means there is no limit.
        return flashcardAsset.numSelections > 0
    }

    @JvmStatic fun hasMultipleCorrectAnswers(flashcardAsset: FlashcardAsset): Boolean {
        return flashcardAsset.answers.count { it.correct } > 1
    }

    @JvmStatic fun isAnsweredCorrectly(context: Context, flashcardAsset: FlashcardAsset): Boolean {
        when (flashcardAsset.questionType) {
            QuestionType.Hotspot -> {
                // Without saved hotspot data the card counts as incorrect; otherwise the saved
                // entry is checked against the hotspot loaded by the card's id.
                flashcardAsset.flashcardState?.rawAnswerDataAsHotspotEntry?.let { answerEntry ->
                    return answerEntry.isAnsweredCorrectly(
                        AssetHelper.loadHotspot(context.contentResolver, flashcardAsset.id)
                    )
                }
                return false
            }
            QuestionType.FractionalNumericEntry, QuestionType.NumericEntry -> {
                // The correct value comes from the first answer. A card with no answers is
                // incorrect, and a missing saved answer becomes an empty entry.
                flashcardAsset.answers.firstOrNull()?.let { answer ->
                    val correctAnswer = answer.answerAsNumericEntry
                    val givenAnswer = flashcardAsset.flashcardState?.rawAnswerDataAsNumericEntry ?: AnswerNumericEntry()
                    // Both values must pass their validity check and then match within 1e-6.
                    // Fractions are compared by their quotient, so 1/2 and 2/4 both give 0.5 and
                    // match.
                    return if (flashcardAsset.questionType == QuestionType.NumericEntry) {
                        correctAnswer.hasValidNumericEntryData() &&
                            givenAnswer.hasValidNumericEntryData() &&
                            abs(correctAnswer.numeric.toDouble() - givenAnswer.numeric.toDouble()) < 1e-6
                    } else {
                        correctAnswer.hasValidFractionalEntryData() &&
                            givenAnswer.hasValidFractionalEntryData() &&
                            abs(correctAnswer.numerator.toDouble() / correctAnswer.denominator.toDouble() - givenAnswer.numerator.toDouble() / givenAnswer.denominator.toDouble()) < 1e-6
                    }
                }
                return false
            }
            QuestionType.OrderedResponse -> {
                // The answer is correct when correctOrder never decreases between neighbours in
                // the current answer order: 1,2,3 passes, 2,1,3 fails, and equal neighbours pass.
                val score = flashcardAsset.answers.zipWithNext().map { pair ->
                    pair.first.correctOrder <= pair.second.correctOrder
                }.run {
                    ifEmpty { listOf(false) }
                }.all {
                    it
                }
                return score
            }
            QuestionType.MatrixGrid,
            QuestionType.BlankTextCompletion,
            QuestionType.MultipleChoice,
            QuestionType.SingleCorrectSATA,
            QuestionType.SATA,
            QuestionType.ClozeDropdown,
            QuestionType.Highlight,
            QuestionType.DragAndDrop,
            QuestionType.Bowtie -> {
                // These types are correct only when the score under the card's rule equals the
                // maximum.
                return getFlashcardScore(flashcardAsset) == getFlashcardMaxScore(flashcardAsset)
            }
            else -> {
                return false
            }
        }
    }

    @JvmStatic fun isSelectionLimitReached(flashcardAsset: FlashcardAsset): Boolean {
        // With numSelections at 0 or less this is true even when nothing is selected, so it only
        // means something when hasLimitedSelections is true.
        return countSelectedAnswers(flashcardAsset) >= flashcardAsset.numSelections
    }

    @JvmStatic fun isSingleMatrixGridAnswerCorrect(flashcardAsset: FlashcardAsset, answerAsset: AnswerAsset): Boolean {
        // A row with no matrixGridCorrect has a maximum of -1, while its score is at least 0, so
        // that row is never correct.
        return getSingleMatrixGridAnswerScore(flashcardAsset, answerAsset) == getSingleMatrixGridAnswerMaxScore(answerAsset)
    }

    @JvmStatic @JvmOverloads fun randomizeFlashcards(context: Context, flashcardAssets: ArrayList<FlashcardAsset>, limit: Int = 0): ArrayList<FlashcardAsset> {
        Debug.v("limit: $limit")
        val resultAssets = arrayListOf<FlashcardAsset>()

        val associations = AssetHelper.loadAssetAssociationsForFlashcardGroupings(context)

        // Copy of the assets, drawn from at random
        val remainingAssets = ArrayList(flashcardAssets)
        // Assets keyed by grouping id
        val groupedAssets = SparseArray<ArrayList<FlashcardAsset>>()

        // Group the assets on groupingIds and assign ordering within groups
        for (i in remainingAssets.size downTo 1) {
            // Removing one random element each round visits every asset once in random order; i
            // counts down from the list size to 1.
            val index = remainingAssets.indices.random()
            val asset = remainingAssets.removeAt(index)

            // A matching association overwrites groupingId and the order on the asset object
            // itself, which is the same object the caller passed in.
            if (!associations.isEmpty()) {
                val association = associations[asset.id]
                if (association != null) {
                    asset.groupingId = association.assetAId
                    asset.assetAssociationOrder = association.order
                }
            }

            var groupingId = asset.groupingId
            // Assets that share a nonzero groupingId go into one list. Each ungrouped asset gets
            // -i, which differs every round, so with 5 assets the keys fall in -5..-1.
            val list = if (groupingId != 0) {
                groupedAssets[groupingId] ?: arrayListOf()
            } else {
                // Assets with no groupingId get unique id so we can treat them a full grouping
                groupingId = -i
                arrayListOf()
            }
            list.add(asset)
            // The put is needed for a newly created list; putting an existing list back changes
            // nothing.
            groupedAssets.put(groupingId, list)
        }

        // Add groups to resultAssets
        var index: Int
        for (i in groupedAssets.size downTo 1) {
            // i is the number of groups left, so nextInt(i) picks a random position among the
            // current keys, and index holds the key at that position.
            index = groupedAssets.keyAt(Random().nextInt(i))
            val list = groupedAssets[index]
            // Only positive keys are real groupings. They are sorted by groupingId and then
            // assetAssociationOrder, so their cards appear in set order; the single-asset lists
            // need no sort.
            if (index > 0) {
                list.sortWith(compareBy<FlashcardAsset> { it.groupingId }.thenBy { it.assetAssociationOrder })
            }
            resultAssets.addAll(list)
            // Removing the key means the next draw is made only among groups not yet added.
            groupedAssets.remove(index)
        }

        // A limit of 0 or less returns every card. Otherwise only the first limit cards are kept,
        // which can cut a group short: 25 cards with a limit of 10 keep the first 10.
        return if (limit > 0 && resultAssets.size > limit) {
            ArrayList(resultAssets.subList(0, limit))
        } else {
            resultAssets
        }
    }

    @JvmStatic fun restoreAnswerSelectionFromState(flashcardAsset: FlashcardAsset) {
        // With no saved state the answers keep their current flags.
        flashcardAsset.flashcardState?.let { state ->
            when (flashcardAsset.questionType) {
                QuestionType.MultipleChoice,
                QuestionType.BlankTextCompletion,
                QuestionType.SingleCorrectSATA,
                QuestionType.SATA,
                QuestionType.ClozeDropdown,
                QuestionType.Highlight,
                QuestionType.DragAndDrop,
                QuestionType.Bowtie -> {
                    // Each answer is flagged only if its id is among the saved ids, which also
                    // clears the flags of answers that were not saved.
                    flashcardAsset.answers.forEach { answer ->
                        answer.isSelected = state.answerIds.contains(answer.id)
                    }
                }
                QuestionType.MatrixGrid -> {
                    val answers = flashcardAsset.answers
                    val selections = state.rawAnswerDataAsMatrixGridEntry
                    // Restores only when the saved grid has one entry per answer, and rows are
                    // matched by answer id, not by position.
                    if (answers.size == selections.matrix_grid_selections.size) {
                        answers.forEach { answer ->
                            selections.matrix_grid_selections.find { selection ->
                                selection.answer_id == answer.id
                            }?.let { selection ->
                                val selected = answer.matrixGridSelected
                                // A saved row replaces the answer's row only when the sizes match,
                                // so a row shaped for a different grid is skipped.
                                if (selected?.size == selection.selections?.size) {
                                    answer.matrixGridSelected = selection.selections
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

}
